/*
 * Handles the phone-login screen. login checks the number's length, stores it in LoginStore and
 * runs the login check. On success it saves the returned image code and asks the view for
 * image-code input. Both login and autoLogin catch error code 9202 in the interrupt handler and
 * open the recruit page. openUrl and openAgreement open pages through WebRouter.
 */
package com.cytavel.ytaxi.business.login.presenter

import android.content.Context
import com.cytavel.android.component.envrionment.EnvironmentManager
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.login.YTaxiLoginDataSource
import com.cytavel.ytaxi.business.login.store.LoginStore
import com.cytavel.ytaxi.web.util.WebRouter

class LoginCheckPresenterImpl(context: Context?, val view: LoginContract.View) : BasePresenter(context, view), LoginContract {

    private val dataSource by lazy {
        DataSourceFactory.getDataSource(YTaxiLoginDataSource::class.java.name) as YTaxiLoginDataSource
    }

    /**
     * Runs the login check with a fixed number and only an interrupt handler, so no success or
     * failure callback is set. On 9202 the view opens the recruit page.
     */
    fun autoLogin() {
        dataSource.loginCheck("11111110001")
                .onInterruptResponse { errCode, _, response ->
                    var isInterceptor = false
                    // 9202 is consumed here; its response carries the recruit page URL
                    if (errCode == 9202) {
                        isInterceptor = true
                        if (null != response) {
                            view.openRecruitPage(response.recruitUrl)
                        }
                    }
                    isInterceptor
                }
                .execute(context)
    }


    fun openUrl(url: String) {
        WebRouter.builder(context).url(url).start()
    }

    fun login(phone: String) {
        // Only the length is checked, not whether each character is a digit. For example, a
        // 10-character entry shows the input error and sends no request.
        if (phone.length != 11) {
            view.showMessage(getString(R.string.login_input_error))
            return
        }
        // The number is stored before the request because the later SMS and image-code requests
        // read the phone from LoginStore.
        LoginStore.setLoginPhone(phone)
        dataSource.loginCheck(phone)
                .onInterruptResponse { errCode, _, response ->
                    var isInterceptor = false
                    // 9202 is consumed here; its response carries the recruit page URL
                    if (errCode == 9202) {
                        isInterceptor = true
                        if (null != response) {
                            // Unlike autoLogin, this opens the URL directly through WebRouter
                            // instead of passing it to the view.
                            openUrl(response.recruitUrl)
                        }
                    }
                    isInterceptor
                }
                .onSuccess {
                    if (it != null) {
                        // Stores the returned image code through setLoginArea, just as
                        // CaptchaPresenterImpl.loadDataSource does.
                        LoginStore.setLoginArea(it.imgCode)
                        view.showImgCodeInput()
                    }
                }
                .onFailed { _, msg ->
                    view.showMessage(msg)
                }
                .execute(context)
    }

    fun openAgreement() {
        WebRouter.builder(context)
                .url("${EnvironmentManager.instance.appEnvironment.webviewUrl}agreement.html")
                .title("用户协议")
                .start()
    }
}
