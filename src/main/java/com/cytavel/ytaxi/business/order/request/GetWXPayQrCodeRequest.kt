/*
 * Matches GetAliPayQrCodeRequest field for field, with the same PayModel data type; only the
 * method name passed to YTaxiApiRequest differs.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.business.order.model.PayModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetWXPayQrCodeRequest : YTaxiApiRequest<PayModel>("cytavel.driver.getWxPayQrCode") {
    var driverCode: String = ""//司机编号
    var bizOrderId: String = ""//交易单id
    var orderAmount: String = ""//订单金额
    var clientIp: String = ""

    override fun getDataClazz(): Class<PayModel> {
        return PayModel::class.java
    }
}
