/*
 * Defines the contract for the login screen: besides toasts, visibility and errors, its view can
 * show the image-code input and open the recruit page at a given URL.
 */
package com.cytavel.ytaxi.business.login.presenter

import com.cytavel.bundlelibrary.business.presenter.base.Presenter
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView

interface LoginContract : Presenter {

    interface View : ToastView, VisibilityView, ErrorView {
        fun showImgCodeInput()
        fun openRecruitPage(url: String)
    }

}
