/*
 * Request carrying an order number and the current longitude and latitude as strings, with Any as
 * its data type.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class ArriveDestinationRequest : YTaxiApiRequest<Any>("cytavel.driver.arriveDestinationButton") {
    var orderNum: String = ""
    var locationLon: String = ""
    var locationLat: String = ""
    override fun getDataClazz(): Class<Any> = Any::class.java

}
