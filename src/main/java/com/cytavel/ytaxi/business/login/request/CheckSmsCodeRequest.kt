/*
 * Sends a platform, an SMS code and a mobile number under the checkSmsCode API, and getDataClazz
 * names CheckSmsCodeModel as the response data class.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.business.login.model.CheckSmsCodeModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * description ：校验短信接口
 */
class CheckSmsCodeRequest : YTaxiApiRequest<CheckSmsCodeModel>(apiName = "cytavel.driver.checkSmsCode") {

    var platform: Int = 1
    var smsCode: String = ""
    var mobile: String = ""

    override fun getDataClazz(): Class<CheckSmsCodeModel> = CheckSmsCodeModel::class.java

}
