/*
 * Fetches by order number alone; getDataClazz returns OrderDetailModel, and its declared return
 * type ties it to the type argument of YTaxiApiRequest.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.business.order.model.OrderDetailModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetOrderDetailRequest : YTaxiApiRequest<OrderDetailModel>("cytavel.driver.getOrderDetail") {
    var orderNum: String = ""

    override fun getDataClazz(): Class<OrderDetailModel> {
        return OrderDetailModel::class.java
    }
}
