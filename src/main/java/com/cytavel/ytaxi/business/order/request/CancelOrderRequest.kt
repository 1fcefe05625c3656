/*
 * Request naming an order and a cancel reason; cancelType starts at 0, and getDataClazz returns
 * Any's class.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class CancelOrderRequest: YTaxiApiRequest<Any>("cytavel.driver.cancelOrder") {
    var cancelType = 0
    var orderNum: String = ""
    var cancelReason: String = ""

    override fun getDataClazz(): Class<Any> {
        return Any::class.java
    }
}
