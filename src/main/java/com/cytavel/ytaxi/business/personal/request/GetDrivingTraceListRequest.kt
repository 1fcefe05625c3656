package com.cytavel.ytaxi.business.personal.request

import com.cytavel.ytaxi.business.personal.model.GetDrivingTraceListModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 显示网约车司机行驶轨迹记录: the trips, a page at a time (pages start at 1).
 */
class GetDrivingTraceListRequest : YTaxiApiRequest<GetDrivingTraceListModel>("cytavel.driver.getDrivingTraceList") {

    override fun getDataClazz(): Class<GetDrivingTraceListModel> = GetDrivingTraceListModel::class.java

    var driverCode: String = ""

    var page: Int = 1
}
