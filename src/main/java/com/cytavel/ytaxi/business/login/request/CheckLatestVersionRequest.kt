/*
 * Describes the cytavel.driver.checkUpdate API request, which carries an os value (empty by
 * default) and has CheckLatestVersionModel as its result type.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.business.login.model.CheckLatestVersionModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class CheckLatestVersionRequest : YTaxiApiRequest<CheckLatestVersionModel>("cytavel.driver.checkUpdate") {
    var os: String = ""

    override fun getDataClazz(): Class<CheckLatestVersionModel> =  CheckLatestVersionModel::class.java

}
