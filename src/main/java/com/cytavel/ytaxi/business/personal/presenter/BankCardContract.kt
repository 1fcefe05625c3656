/*
 * Defines the view callbacks the bank card presenter drives, adding a success hook to shared
 * toast, visibility and error callbacks.
 */
package com.cytavel.ytaxi.business.personal.presenter

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView

interface BankCardContract : BasePresenter {

    interface BankCardView : ToastView, VisibilityView, ErrorView {
        fun onSaveSuccess()
    }

}
