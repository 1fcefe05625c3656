/*
 * Holds the same three string fields as ArriveDestinationRequest (order number, longitude and
 * latitude) but is sent under a different method name.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class DriverArriveDepartureRequest : YTaxiApiRequest<Any>("cytavel.driver.arriveDeparture") {
    var orderNum: String = ""
    var locationLon: String = ""
    var locationLat: String = ""

    override fun getDataClazz(): Class<Any> {
        return Any::class.java

    }
}
