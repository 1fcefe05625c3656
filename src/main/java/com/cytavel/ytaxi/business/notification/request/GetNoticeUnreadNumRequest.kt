/*
 * Request for the cytavel.driver.getNoticeUnreadNum method typed to GetNoticeUnreadNumModel; page
 * and size start at 1 and 15, and there is no type field.
 */
package com.cytavel.ytaxi.business.notification.request

import com.cytavel.ytaxi.business.notification.model.GetNoticeUnreadNumModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetNoticeUnreadNumRequest: YTaxiApiRequest<GetNoticeUnreadNumModel>("cytavel.driver.getNoticeUnreadNum") {
    var driverCode: String = ""
    var page: Int = 1
    var size: Int = 15
    override fun getDataClazz(): Class<GetNoticeUnreadNumModel> {
        return GetNoticeUnreadNumModel::class.java
    }
}
