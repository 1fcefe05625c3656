/*
 * Sends a driver code and password to the saveDiverPassword API; no typed response data is
 * expected.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 保存密码接口
 */
class SavePasswordRequest : YTaxiApiRequest<Any>(apiName = "cytavel.driver.saveDiverPassword") {

    var driverCode: String = ""

    var password: String = ""


    override fun getDataClazz(): Class<Any> = Any::class.java
}
