/*
 * Defines the driver checkUpdate API request with CheckLatestVersionModel as its data class and os
 * as its one field.
 */
package com.cytavel.ytaxi.business.main.request

import com.cytavel.ytaxi.business.main.model.CheckLatestVersionModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class CheckLatestVersionRequest : YTaxiApiRequest<CheckLatestVersionModel>("cytavel.driver.checkUpdate") {

    override fun getDataClazz(): Class<CheckLatestVersionModel> = CheckLatestVersionModel::class.java

    var os: String = ""
}
