/*
 * Defines what the order-detail presenter can ask of its screen. Map endpoints go through
 * showLocations and the loaded model through showOrderDetail. Toast, visibility and error display
 * come from the inherited view interfaces.
 */
package com.cytavel.ytaxi.business.order.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView
import com.cytavel.bundlelibrary.business.presenter.contract.Presenter
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.ytaxi.business.order.model.OrderDetailModel

interface OrderDetailContract : Presenter {

    interface OrderDetailView : ToastView, VisibilityView, ErrorView {

        /**
         * Departure comes first, then destination, each built from latitude and longitude.
         */
        fun showLocations(departure: NamePositionData, destination: NamePositionData)

        fun showOrderDetail(orderDetailModel: OrderDetailModel)

    }
}
