/*
 * Request with driver code, trade order ID, order amount and client IP as strings; getDataClazz
 * returns PayModel, matching the type argument.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.business.order.model.PayModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetAliPayQrCodeRequest : YTaxiApiRequest<PayModel>("cytavel.driver.getAliPayQrCode") {
    var driverCode: String = ""//司机编号
    var bizOrderId: String = ""//交易单id
    var orderAmount: String = ""//订单金额
    var clientIp: String = ""

    override fun getDataClazz(): Class<PayModel> {
        return PayModel::class.java
    }
}
