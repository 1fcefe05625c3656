/*
 * Request carrying a pay ID, an amount and a driver code, all as strings, with Any as its data
 * type.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class BalancePayRequest : YTaxiApiRequest<Any>("cytavel.driver.balancePay") {
    var payId: String = ""
    var payAmount: String = ""
    var driverCode: String = ""//司机编号
    override fun getDataClazz(): Class<Any> = Any::class.java

}
