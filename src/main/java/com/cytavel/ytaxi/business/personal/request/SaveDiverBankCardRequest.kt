/*
 * This request has the same fields as ReplaceDiverBankCardRequest but a different method name, and
 * its response is read as Any.
 */
package com.cytavel.ytaxi.business.personal.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 储存网约车银行卡信息: binds the first card.
 */
class SaveDiverBankCardRequest : YTaxiApiRequest<Any>("cytavel.driver.saveDiverBankCard") {

    override fun getDataClazz(): Class<Any> = Any::class.java

    var driverCode: String = ""

    var bankCardNum: String = ""

    var bankCardName: String = ""
}
