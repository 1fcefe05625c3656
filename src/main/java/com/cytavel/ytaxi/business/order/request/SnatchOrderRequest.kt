/*
 * Request to grab an order, holding the pickup distance, the driver code and the current longitude
 * and latitude, all as strings; getDataClazz returns GrabOrderResult.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.business.order.model.GrabOrderResult
import com.cytavel.ytaxi.network.YTaxiApiRequest

class SnatchOrderRequest : YTaxiApiRequest<GrabOrderResult>("cytavel.driver.grabOrder") {
    var orderNum: String = ""//订单号
    var sendOrderDistance: String = ""//接单距离
    var driverCode: String = ""//司机code
    var locationLon: String = ""//当前经度
    var locationLat: String = ""//当前纬度


    override fun getDataClazz(): Class<GrabOrderResult> {

        return GrabOrderResult::class.java
    }

}
