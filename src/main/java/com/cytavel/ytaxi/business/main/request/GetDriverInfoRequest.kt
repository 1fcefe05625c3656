/*
 * Defines the getDriverInfo request with driverCode as its one field and GetDriverInfoModel as its
 * data class.
 */
package com.cytavel.ytaxi.business.main.request

import com.cytavel.ytaxi.business.main.model.GetDriverInfoModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetDriverInfoRequest : YTaxiApiRequest<GetDriverInfoModel>("cytavel.driver.getDriverInfo") {

    override fun getDataClazz(): Class<GetDriverInfoModel> = GetDriverInfoModel::class.java

    var driverCode: String = ""

}
