package com.cytavel.ytaxi.business.personal.request

import com.cytavel.ytaxi.business.personal.model.GetDriverDealDetailListModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 显示网约车司机提现记录: the bills, a page at a time (pages start at 1).
 */
class GetDriverDealDetailListRequest : YTaxiApiRequest<GetDriverDealDetailListModel>("cytavel.driver.getDriverDealDetailList") {

    override fun getDataClazz(): Class<GetDriverDealDetailListModel> = GetDriverDealDetailListModel::class.java

    var driverCode: String = ""

    var page: Int = 1
}
