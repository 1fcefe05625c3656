/*
 * Sends a platform and a mobile number to the newlogin API and expects LoginModel data, the same
 * fields and result type as the deprecated LoginRequest.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.business.login.model.LoginModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * @description: 新的登录请求
 */
class NewLoginRequest : YTaxiApiRequest<LoginModel>(apiName = "cytavel.driver.newlogin") {

    var platform: Int = 1
    var mobile: String = ""

    override fun getDataClazz(): Class<LoginModel> = LoginModel::class.java

}
