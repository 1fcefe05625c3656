/*
 * Static entry points that look up YTaxiCommonDataSource by class name from DataSourceFactory and
 * forward each call to it unchanged.
 */
package com.cytavel.ytaxi.business.common

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.business.common.model.GetServicePhoneModel

/**
 * CommonBundle对外门面类
 */
object YTaxiCommonFacade {

    @JvmStatic
    fun getVirtualPhone(context: Context, view: ToastView, orderNum: String) {
        (DataSourceFactory.getDataSource(YTaxiCommonDataSource::class.java.name) as YTaxiCommonDataSource).getVirtualPhone(context, view, orderNum)
    }

    /**
     * With a null callback, the data source dials the service number itself.
     */
    @JvmStatic
    fun getServicePhone(context: Context, view: ToastView, callback: ((GetServicePhoneModel) -> Unit)? = null) {
        (DataSourceFactory.getDataSource(YTaxiCommonDataSource::class.java.name) as YTaxiCommonDataSource).getServicePhone(context, view, callback)
    }
}
