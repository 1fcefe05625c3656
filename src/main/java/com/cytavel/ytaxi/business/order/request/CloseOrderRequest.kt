/*
 * Request with an order number and a driver code, whose getDataClazz returns Any's class.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class CloseOrderRequest : YTaxiApiRequest<Any>("cytavel.driver.closeOrder") {
    var orderNum: String = ""
    var driverCode: String = ""//司机编号

    override fun getDataClazz(): Class<Any> {
        return Any::class.java
    }
}
