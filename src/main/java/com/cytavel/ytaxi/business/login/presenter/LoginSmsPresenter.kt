/*
 * Drives the SMS step of login: it requests a code, runs a resend countdown, verifies the entered
 * code and can query the code from the server. Requests go through YTaxiLoginDataSource, which
 * DataSourceFactory looks up by class name on first use, and failures reach the view as messages.
 * A successful check stores the returned credentials, connects TcpConnector and binds the push id
 * before the view is told. At most one CountDownTimer exists at a time.
 */
package com.cytavel.ytaxi.business.login.presenter

import android.content.Context
import android.os.CountDownTimer
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.login.YTaxiLoginDataSource
import com.cytavel.ytaxi.business.login.store.LoginStore
import com.cytavel.ytaxi.business.login.model.CheckSmsCodeModel
import com.cytavel.ytaxi.network.TcpConnector

class LoginSmsPresenter(context: Context?, view: SmsContract.View):
        BasePresenter(context, view), SmsContract{

    companion object {
        /**
         * This gives one minute in total with a tick every second, so onTick runs about sixty
         * times while the remaining milliseconds count down from just under 60000.
         */
        private const val SMS_COUNTDOWN_MS: Long = 60000L
        private const val REG_INTERVAL: Long = 1000
    }

    private val dataSource: YTaxiLoginDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.login.YTaxiLoginDataSource") as YTaxiLoginDataSource
    }

    private var countDownTimer: CountDownTimer? = null
    val view: SmsContract.View = view;

    override fun sendSmsCode() {
        dataSource.sendSms()
                .onSuccess {
                    view.showError(getString(R.string.msg_sms_code_send))
                    // The countdown starts only after the server accepts the send request, and a
                    // failure starts none.
                    startCountDown()
                }
                .onFailed { code, msg -> view.showMessage(msg) }
                .execute(context)
    }

    override fun verifySmsCode(smsCode: String) {
        dataSource.checkSmsCode(smsCode)
                .onSuccess {
                    // A null result on success does nothing, so the view is not advanced.
                    it?.run {
                        saveUserData(this)
                        TcpConnector.connect(getContext())
                        // The push binding has no callbacks, so its outcome does not hold up
                        // onSmsCodeShown.
                        dataSource.bindJpushId().execute(context)
                        view.onSmsCodeShown()
                    }
                }
                .onFailed { code, msg -> view.showMessage(msg) }
                .execute(context)
    }

    private fun saveUserData(model: CheckSmsCodeModel) {
        val userData = UserDataCache.getUserData()
        userData.driverCode = model.driverCode
        userData.token = model.token
        userData.guid = model.guid
        userData.key = model.key
        // The mobile number comes from LoginStore, not from the server response.
        userData.mobile = LoginStore.getLoginPhone()
        userData.needPass = model.needPass
        userData.save()
    }

    override fun startCountDown() {
        // A second call while a countdown is running is ignored and does not restart it.
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(SMS_COUNTDOWN_MS, REG_INTERVAL) {
                override fun onFinish() {
                    cancelCountDown()
                }

                override fun onTick(millisUntilFinished: Long) {
                    view.showCountdown(millisUntilFinished)
                }
            }

            countDownTimer?.start()
        }
    }

    override fun cancelCountDown() {
        // With no timer this does nothing, so onSmsSent fires once per countdown, whether it ran
        // out or was cancelled.
        countDownTimer?.run {
            cancel()
            countDownTimer = null
            view.onSmsSent()
        }
    }

    override fun fetchSmsCode() {
        dataSource.querySmsCode()
                .onSuccess {
                    it?.run {
                        // Inside run, code is the result's own property.
                        view.showSmsCode(code)
                    }
                }
                .onFailed { code, msg -> view.showMessage(msg) }
                .execute(context)
    }
}
