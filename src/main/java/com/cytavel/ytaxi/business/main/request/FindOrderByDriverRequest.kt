/*
 * Defines the findOrderByDriver request with driverCode as its one field, defaulting to empty, and
 * FindOrderByDriverModel as its data class.
 */
package com.cytavel.ytaxi.business.main.request

import com.cytavel.ytaxi.business.main.model.FindOrderByDriverModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class FindOrderByDriverRequest : YTaxiApiRequest<FindOrderByDriverModel>("cytavel.driver.findOrderByDriver") {

    override fun getDataClazz(): Class<FindOrderByDriverModel> = FindOrderByDriverModel::class.java

    var driverCode: String = ""
}
