/*
 * Builds the login-flow API requests: each method creates a request, attaches it to this data
 * source, fills its fields and returns it so the caller can chain callbacks and execute it. Five
 * of the seven builders take the phone number from LoginStore, so that number must be stored
 * before they are called. loginCheck takes the number as an argument instead. bindJpushId reads
 * the app context, so init must run before it.
 */
package com.cytavel.ytaxi.business.login

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.datasource.AbstractYTaxiDataSource
import com.cytavel.taxi.driver.YTaxiDataSource
import com.cytavel.ytaxi.business.login.store.LoginStore
import com.cytavel.ytaxi.business.login.model.CheckSmsCodeModel
import com.cytavel.ytaxi.business.login.model.GetImgCodeModel
import com.cytavel.ytaxi.business.login.model.LoginModel
import com.cytavel.ytaxi.business.login.model.SmsCodeModel
import com.cytavel.ytaxi.business.login.request.CheckImgCodeRequest
import com.cytavel.ytaxi.business.login.request.CheckSmsCodeRequest
import com.cytavel.ytaxi.business.login.request.GetImgCodeRequest
import com.cytavel.ytaxi.business.login.request.JpushRequest
import com.cytavel.ytaxi.business.login.request.NewLoginRequest
import com.cytavel.ytaxi.business.login.request.QuerySmsCodeRequest
import com.cytavel.ytaxi.business.login.request.SendSmsRequest
import com.cytavel.ytaxi.network.YTaxiApiRequest

@YTaxiDataSource
class YTaxiLoginDataSource : AbstractYTaxiDataSource() {

    /**
     * Holds the application context of whatever context init receives, so a long-lived data source
     * does not keep a screen's context.
     */
    private lateinit var appContext: Context

    override fun init(appContext: Context) {
        this.appContext = appContext.applicationContext
    }

    fun querySmsCode(): YTaxiApiRequest<SmsCodeModel> {
        val smsCodeRequest = QuerySmsCodeRequest();
        smsCodeRequest.attach(this);
        smsCodeRequest.mobile = LoginStore.getLoginPhone()
        return smsCodeRequest
    }

    fun sendSms(): YTaxiApiRequest<Any> {
        val request = SendSmsRequest()
        request.mobile = LoginStore.getLoginPhone()
        request.attach(this)
        return request
    }

    /**
     * Uses the number passed in, not the one in LoginStore.
     */
    fun loginCheck(mobile: String): YTaxiApiRequest<LoginModel> {
        val request = NewLoginRequest()
        request.mobile = mobile
        request.attach(this)
        return request
    }

    fun checkSmsCode(smsCode: String): YTaxiApiRequest<CheckSmsCodeModel> {
        val request = CheckSmsCodeRequest()
        request.attach(this)
        request.mobile = LoginStore.getLoginPhone()
        request.smsCode = smsCode
        return request
    }

    fun getImgCode(): YTaxiApiRequest<GetImgCodeModel> {
        val request = GetImgCodeRequest()
        request.mobile = LoginStore.getLoginPhone()
        request.attach(this)
        return request
    }

    fun checkImgCode(code: String): YTaxiApiRequest<Any> {
        val request = CheckImgCodeRequest()
        request.imgCode = code
        request.mobile = LoginStore.getLoginPhone()
        request.attach(this)
        return request
    }

    /**
     * Reading the lateinit appContext before init throws. The driver code comes from
     * UserDataCache's current user data.
     */
    fun bindJpushId(): YTaxiApiRequest<Any> {
        val jpushRequest = JpushRequest()
        jpushRequest.attach(this)
        jpushRequest.driverCode = UserDataCache.getUserData().driverCode
        jpushRequest.clientId = JPushInterface.getRegistrationID(appContext)
        // This version string is sent as a fixed value, not read from the push SDK.
        jpushRequest.jpushVersion = "3.1.5"
        return jpushRequest
    }
}
