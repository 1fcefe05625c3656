/*
 * Defines the contract for the image-code step: its view can show toasts, visibility and errors,
 * and gets callbacks when the code is shown and when it is verified.
 */
package com.cytavel.ytaxi.business.login.presenter

import com.cytavel.bundlelibrary.business.presenter.base.Presenter
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView

interface ImgCodeContract : Presenter {

    interface View : ToastView, VisibilityView, ErrorView {
        fun onImgCodeShown()
        fun onCodeVerified()
    }

}
