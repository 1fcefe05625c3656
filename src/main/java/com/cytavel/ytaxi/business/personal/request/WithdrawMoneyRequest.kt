package com.cytavel.ytaxi.business.personal.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 提现: money in yuan as typed, checked against the withdrawal password.
 */
class WithdrawMoneyRequest : YTaxiApiRequest<Any>("cytavel.driver.withdrawMoney") {

    override fun getDataClazz(): Class<Any> = Any::class.java

    var driverCode: String = ""

    var money: String = ""

    var password: String = ""
}
