/*
 * Request for cytavel.driver.updateNoticeStatus; its result type is Any, and getDataClazz returns
 * Any::class.java to match.
 */
package com.cytavel.ytaxi.business.notification.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class UpdateNoticeStatusRequest: YTaxiApiRequest<Any>("cytavel.driver.updateNoticeStatus") {
    var type:Int = 0
    var driverCode: String = ""
    override fun getDataClazz(): Class<Any> {
        return Any::class.java
    }
}
