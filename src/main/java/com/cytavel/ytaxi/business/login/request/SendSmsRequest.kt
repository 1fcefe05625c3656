/*
 * Asks the sendSms API to send an SMS verification code to a mobile number; the response data is
 * untyped.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * @description: 发送短信验证码
 */
class SendSmsRequest : YTaxiApiRequest<Any>(apiName = "cytavel.driver.sendSms") {

    var platform : Int = 1

    var mobile : String = ""

    override fun getDataClazz() = Any::class.java
}
