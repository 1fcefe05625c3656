/*
 * Deprecated login request that sends a platform and a mobile number to the login API;
 * NewLoginRequest has the same fields and LoginModel result but uses another API name.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.business.login.model.LoginModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * @description: 登录请求
 */
@Deprecated("LoginRequest is Deprecated,replaced by NewLoginRequest")
class LoginRequest : YTaxiApiRequest<LoginModel>(apiName = "cytavel.driver.login") {

    var platform: Int = 1
    var mobile: String = ""

    override fun getDataClazz(): Class<LoginModel> = LoginModel::class.java

}
