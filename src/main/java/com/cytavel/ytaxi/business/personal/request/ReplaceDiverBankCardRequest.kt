/*
 * The response has no typed model: getDataClazz returns Any, so the body is read as Any, and all
 * three fields start empty.
 */
package com.cytavel.ytaxi.business.personal.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 替换网约车银行卡信息: replaces the bound card.
 */
class ReplaceDiverBankCardRequest : YTaxiApiRequest<Any>("cytavel.driver.replaceDiverBankCard") {

    override fun getDataClazz(): Class<Any> = Any::class.java

    var driverCode: String = ""

    var bankCardNum: String = ""

    var bankCardName: String = ""
}
