/*
 * Sends the fee breakdown for one order, split into meter, toll, parking and other amounts, each
 * held as a string; the data type is SendGatheringModel, which carries a pay ID and an order
 * source.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.business.order.model.SendGatheringModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class SendGatheringRequest :  YTaxiApiRequest<SendGatheringModel>("cytavel.driver.sendGathering") {
    var driverCode: String = ""//司机编号
    var orderNum: String = ""//订单号
    var meterAmount: String = ""//计价器费用
    var tollAmount: String = ""//路桥费
    var parkingAmount: String = ""//停车费
    var pontageAmount: String = ""//其他费用


    override fun getDataClazz(): Class<SendGatheringModel> {
        return SendGatheringModel::class.java
    }
}
