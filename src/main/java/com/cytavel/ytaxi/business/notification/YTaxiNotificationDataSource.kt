/*
 * Builds unexecuted network requests for the driver's notices. Each method creates a request,
 * attaches it to this data source, stamps it with the driver code read from UserDataCache at that
 * moment, and returns it so the caller can add callbacks and execute it. init keeps the
 * application context rather than the context it was given.
 */
package com.cytavel.ytaxi.business.notification

import android.content.Context
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.datasource.AbstractYTaxiDataSource
import com.cytavel.taxi.driver.YTaxiDataSource
import com.cytavel.ytaxi.business.notification.model.GetNoticeListModel
import com.cytavel.ytaxi.business.notification.model.GetNoticeUnreadNumModel
import com.cytavel.ytaxi.business.notification.request.GetNoticeListRequest
import com.cytavel.ytaxi.business.notification.request.GetNoticeUnreadNumRequest
import com.cytavel.ytaxi.business.notification.request.UpdateNoticeStatusRequest
import com.cytavel.ytaxi.network.YTaxiApiRequest

@YTaxiDataSource
class YTaxiNotificationDataSource: AbstractYTaxiDataSource() {

    private lateinit var appContext: Context
    override fun init(appContext: Context) {
        // Storing the application context avoids keeping a reference to whatever Activity or other
        // component called init.
        this.appContext = appContext.applicationContext
    }

    fun getNoticeList(page:Int):YTaxiApiRequest<GetNoticeListModel>{
        val r = GetNoticeListRequest()
        r.attach(this)
        // The driver code is read on every call, so a request carries whichever user is cached
        // when it is built, not when the data source was created.
        r.driverCode = UserDataCache.getUserData().driverCode
        r.page = page
        return r
    }

    fun updateNoticeStatus(type:Int):YTaxiApiRequest<Any>{
        val r = UpdateNoticeStatusRequest()
        r.attach(this)
        r.driverCode = UserDataCache.getUserData().driverCode
        // The type value is passed through unchanged; this method does not check it.
        r.type = type
        return r
    }

    fun getNoticeUnreadNum():YTaxiApiRequest<GetNoticeUnreadNumModel>{
        val r = GetNoticeUnreadNumRequest()
        r.attach(this)
        r.driverCode = UserDataCache.getUserData().driverCode

        return r
    }
}
