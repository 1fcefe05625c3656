/*
 * Acts as a factory for the main module's API requests. Each method creates a request, attaches it
 * to this data source, fills its fields and returns it to the caller. Most fields are the driver
 * code or mobile number read from UserDataCache at the moment the request is built. init keeps the
 * application context rather than the Context passed in, so an Activity given to it is not held.
 */
package com.cytavel.ytaxi.business.main

import android.content.Context
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.datasource.AbstractYTaxiDataSource
import com.cytavel.taxi.driver.YTaxiDataSource
import com.cytavel.ytaxi.business.main.model.CheckLatestVersionModel
import com.cytavel.ytaxi.business.main.model.DriverAuthStatusModel
import com.cytavel.ytaxi.business.main.model.FindOrderByDriverModel
import com.cytavel.ytaxi.business.main.model.GetDriverInfoModel
import com.cytavel.ytaxi.business.main.model.GetTodayMyStatisticModel
import com.cytavel.ytaxi.business.main.request.CheckLatestVersionRequest
import com.cytavel.ytaxi.business.main.request.FindOrderByDriverRequest
import com.cytavel.ytaxi.business.main.request.GetDriverAuthStatusRequest
import com.cytavel.ytaxi.business.main.request.GetDriverInfoRequest
import com.cytavel.ytaxi.business.main.request.GetTodayMyStatisticRequest
import com.cytavel.ytaxi.business.main.request.OpenCloseVehicleRequest
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * description ：main业务请求类
 */
@YTaxiDataSource
class YTaxiMainDataSource : AbstractYTaxiDataSource(){

    /**
     * Set only by init; as a lateinit property it throws UninitializedPropertyAccessException if
     * read before init runs.
     */
    private lateinit var appContext : Context

    override fun init(appContext: Context) {
        this.appContext = appContext.applicationContext
    }

    /**
     * Needs no cached user data, only a hard-coded os value of Android.
     */
    fun checkLatestVersion() : YTaxiApiRequest<CheckLatestVersionModel>{
        return CheckLatestVersionRequest().apply {
            attach(this@YTaxiMainDataSource)
            os = "Android"
        }
    }

    /**
     * The mobile number is copied from cached user data when the request is built, so a later
     * login change does not update an existing request.
     */
    fun getDriverAuthStatus() : YTaxiApiRequest<DriverAuthStatusModel>{
        return GetDriverAuthStatusRequest().apply {
            attach(this@YTaxiMainDataSource)
            mobile = UserDataCache.getUserData().mobile
        }
    }

    /**
     * findOrderByDriver, getDriverInfo and getTodayMyStatistic follow the same pattern, copying
     * the cached driver code into a fresh request on every call.
     */
    fun findOrderByDriver() : YTaxiApiRequest<FindOrderByDriverModel>{
        return FindOrderByDriverRequest().apply {
            attach(this@YTaxiMainDataSource)
            driverCode = UserDataCache.getUserData().driverCode
        }
    }

    fun getDriverInfo() : YTaxiApiRequest<GetDriverInfoModel>{
        return GetDriverInfoRequest().apply {
            attach(this@YTaxiMainDataSource)
            driverCode = UserDataCache.getUserData().driverCode
        }
    }

    fun getTodayMyStatistic() : YTaxiApiRequest<GetTodayMyStatisticModel>{
        return GetTodayMyStatisticRequest().apply {
            attach(this@YTaxiMainDataSource)
            this.driverCode = UserDataCache.getUserData().driverCode
        }
    }

    /**
     * vehicleDrivingStatus is passed through without any range check, alongside the cached driver
     * code.
     */
    fun openCloseVehicle(vehicleDrivingStatus : Int) : YTaxiApiRequest<Any>{
        return OpenCloseVehicleRequest().apply {
            attach(this@YTaxiMainDataSource)
            this.driverCode = UserDataCache.getUserData().driverCode
            this.vehicleDrivingStatus = vehicleDrivingStatus
        }
    }

}
