/*
 * Request with driver code, trade order ID, amount and pay channel code as strings, whose data
 * type is OffLinePayModel.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.business.order.model.OffLinePayModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class OffLinePayRequest : YTaxiApiRequest<OffLinePayModel>("") {
    var driverCode: String = ""//司机编号
    var bizOrderId: String = ""//交易单id
    var orderAmount: String = ""//订单金额
    /**
     * The channel code is the one field here that the QR code requests do not have.
     */
    var payChannelCode: String = ""//支付渠道

    override fun getDataClazz(): Class<OffLinePayModel> {
        return OffLinePayModel::class.java
    }
}
