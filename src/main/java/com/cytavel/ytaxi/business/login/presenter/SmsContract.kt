/*
 * Defines the contract for the SMS-code step. The presenter sends, fetches and verifies the code
 * and starts or cancels a countdown. The view shows the code, reacts when it is sent or shown, and
 * displays the countdown time.
 */
package com.cytavel.ytaxi.business.login.presenter

import com.cytavel.bundlelibrary.business.presenter.base.Presenter
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView

interface SmsContract : Presenter {

    fun sendSmsCode()
    fun verifySmsCode(smsCode: String)
    fun startCountDown()
    fun cancelCountDown()
    fun fetchSmsCode()

    interface View : ToastView, VisibilityView, ErrorView {
        fun showSmsCode(msg: String)
        fun onSmsCodeShown()
        fun onSmsSent()
        fun showCountdown(time: Long)
    }

}
