/*
 * The response is parsed into GetDiverBankCardModel, the class that getDataClazz returns.
 */
package com.cytavel.ytaxi.business.personal.request

import com.cytavel.ytaxi.business.personal.model.GetDiverBankCardModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 显示网约车银行卡信息: the bound card, empty fields when none.
 */
class GetDiverBankCardRequest : YTaxiApiRequest<GetDiverBankCardModel>("cytavel.driver.getDiverBankCard") {

    override fun getDataClazz(): Class<GetDiverBankCardModel> = GetDiverBankCardModel::class.java

    /**
     * driverCode stays empty unless the caller sets it.
     */
    var driverCode: String = ""
}
