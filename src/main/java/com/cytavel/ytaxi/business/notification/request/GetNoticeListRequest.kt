/*
 * Request for the cytavel.driver.getNoticeList method whose result type is GetNoticeListModel;
 * unless changed, type and page start at 1 and size at 15.
 */
package com.cytavel.ytaxi.business.notification.request

import com.cytavel.ytaxi.business.notification.model.GetNoticeListModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetNoticeListRequest: YTaxiApiRequest<GetNoticeListModel>("cytavel.driver.getNoticeList") {
    var driverCode: String = ""
    var type:Int = 1
    var page: Int = 1
    var size: Int = 15
    override fun getDataClazz(): Class<GetNoticeListModel> {
        return GetNoticeListModel::class.java
    }
}
