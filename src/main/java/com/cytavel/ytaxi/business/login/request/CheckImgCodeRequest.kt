/*
 * Builds a check request that carries a platform, an image code and a mobile number; its response
 * data is typed only as Any.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * description ：校验图形验证码
 */
class CheckImgCodeRequest : YTaxiApiRequest<Any>(apiName = "cytavel.driver.checkImgCode") {

    var platform: Int = 1
    var imgCode: String = ""
    var mobile: String = ""

    override fun getDataClazz(): Class<Any> = Any::class.java

}
