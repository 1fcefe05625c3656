/*
 * The response is parsed into GetWalletInfoModel through getDataClazz, and driverCode starts empty
 * until the caller sets it.
 */
package com.cytavel.ytaxi.business.personal.request

import com.cytavel.ytaxi.business.personal.model.GetWalletInfoModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 显示网约车钱包信息: balance and withdrawable amount.
 */
class GetWalletInfoRequest : YTaxiApiRequest<GetWalletInfoModel>("cytavel.driver.getWalletInfo") {

    override fun getDataClazz(): Class<GetWalletInfoModel> = GetWalletInfoModel::class.java

    var driverCode: String = ""
}
