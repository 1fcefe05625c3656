/*
 * Looks up an SMS code value for a mobile number through the getSmsValue API and reads the result
 * as SmsCodeModel.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.business.login.model.SmsCodeModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * description ：查询短信验证码请求
 */
class QuerySmsCodeRequest : YTaxiApiRequest<SmsCodeModel>(apiName = "cytavel.driver.getSmsValue") {

    var mobile: String = ""

    override fun getDataClazz(): Class<SmsCodeModel> = SmsCodeModel::class.java

}
