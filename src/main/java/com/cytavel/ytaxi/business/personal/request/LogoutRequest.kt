package com.cytavel.ytaxi.business.personal.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 网约车注销: the server ends the session of the request's token.
 */
class LogoutRequest : YTaxiApiRequest<Any>("cytavel.driver.logout") {

    override fun getDataClazz(): Class<Any> = Any::class.java

    var driverCode: String = ""
}
