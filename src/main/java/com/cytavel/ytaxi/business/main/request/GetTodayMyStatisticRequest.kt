/*
 * Defines the getTodayMyStatistic request for one driverCode, naming GetTodayMyStatisticModel, the
 * money and order count holder, as its data class.
 */
package com.cytavel.ytaxi.business.main.request

import com.cytavel.ytaxi.business.main.model.GetTodayMyStatisticModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetTodayMyStatisticRequest : YTaxiApiRequest<GetTodayMyStatisticModel>("cytavel.driver.getTodayMyStatistic") {

    override fun getDataClazz(): Class<GetTodayMyStatisticModel> = GetTodayMyStatisticModel::class.java

    var driverCode: String = ""

}
