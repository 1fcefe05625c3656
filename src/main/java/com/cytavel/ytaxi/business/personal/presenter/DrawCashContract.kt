/*
 * Defines the callbacks the cash withdrawal presenter drives: showing a bank card or reporting
 * none on file, dismissing loading and signalling withdrawal success, on top of shared toast,
 * visibility and error callbacks.
 */
package com.cytavel.ytaxi.business.personal.presenter

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView
import com.cytavel.ytaxi.business.personal.model.GetDiverBankCardModel

/**
 * Desc: Cash withdrawal
 */
interface DrawCashContract : BasePresenter {

    interface View : ToastView, VisibilityView, ErrorView {
        fun showNoBankCard()
        fun hideLoading()
        fun showBankCard(diverBankCard: GetDiverBankCardModel)
        fun onWithdrawSuccess()
    }

}
