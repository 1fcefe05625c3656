package com.cytavel.ytaxi.business.order.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource

class OrderDetailPresenter(context: Context?, val view: OrderDetailContract.OrderDetailView) : BasePresenter(context, view), OrderDetailContract {

    /**
     * Resolved through the factory by class name on first use, not when the presenter is built.
     */
    private val dataSource by lazy {
        DataSourceFactory.getDataSource<YTaxiOrderDataSource>(YTaxiOrderDataSource::class.java.name)
    }

    /**
     * On success, a non-null result first sends its positions when orderLocationDto is present,
     * then always sends the whole model. A null result or a failure leaves the view untouched.
     */
    fun loadOrderDetail(orderNumber: String) {
        dataSource.getOrderDetail(orderNumber).onSuccess {
            it?.run {
                orderLocationDto?.run {
                    // Latitude is passed before longitude for both points.
                    view.showLocations(NamePositionData(departureLocationLat, departureLocationLon),
                            NamePositionData(destinationLocationLat, destinationLocationLon))
                }
                view.showOrderDetail(this)
            }
        }.onFailed { _, _ ->
            // failures are ignored
        }.execute(context)
    }

}
