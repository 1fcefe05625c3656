/*
 * Defines the getDriverApplyStatus request, which carries a mobile number and names
 * DriverAuthStatusModel as the class of its data.
 */
package com.cytavel.ytaxi.business.main.request

import com.cytavel.ytaxi.business.main.model.DriverAuthStatusModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetDriverAuthStatusRequest : YTaxiApiRequest<DriverAuthStatusModel>("cytavel.driver.getDriverApplyStatus") {

    override fun getDataClazz(): Class<DriverAuthStatusModel> = DriverAuthStatusModel::class.java

    var mobile: String = ""

}
