/*
 * Request with an order number and position strings, the same shape as the two arrival requests,
 * but sent under its own method name.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class TakedUserRequest : YTaxiApiRequest<Any>("cytavel.driver.takedUserButton") {
    var orderNum: String = ""
    var locationLon: String = ""
    var locationLat: String = ""

    override fun getDataClazz(): Class<Any> {
        return Any::class.java
    }
}
