/*
 * Declares the contract between the main screen and its presenter. MainContract extends
 * BasePresenter and nests MainView, which adds main-screen callbacks on top of the shared toast,
 * visibility and error views. The presenter pushes loaded models, vehicle status and
 * notification-dot state into the screen only through these methods.
 */
package com.cytavel.ytaxi.business.main.presenter

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView
import com.cytavel.ytaxi.business.main.model.CheckLatestVersionModel
import com.cytavel.ytaxi.business.main.model.FindOrderByDriverModel
import com.cytavel.ytaxi.business.main.model.GetDriverInfoModel
import com.cytavel.ytaxi.business.main.model.GetTodayMyStatisticModel

interface MainContract : BasePresenter {

    interface MainView : ToastView, VisibilityView, ErrorView {

        fun showOpenedState()

        fun showClosedState()

        fun showDriverInfo(model: GetDriverInfoModel)

        fun showTodayStatistic(model: GetTodayMyStatisticModel)

        fun showOrder(model: FindOrderByDriverModel)

        fun showLatestVersion(model: CheckLatestVersionModel)

        fun updateVehicleStatus(status: Int)

        /**
         * MainPresenterImpl fills canSwitchVehicle from the auth-status model's first flag.
         */
        fun updateVehicleSwitch(status: Int, canSwitchVehicle: Boolean)

        fun showNotificationDot(show: Boolean)
    }
}
