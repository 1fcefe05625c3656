/*
 * Drives the main driver screen. Each load method runs one request on a lazily resolved data
 * source and passes a non-null result to MainView; failures show their message, except order
 * lookups, which fail silently. toggleVehicle links the vehicle switch to the position-upload
 * service, starting it and loading the current order on open and stopping it on close. The
 * notification dot lives in a boolean preference that this class reads and resets to false but
 * never sets to true.
 */
package com.cytavel.ytaxi.business.main.presenter

import android.content.Context
import com.cytavel.android.component.envrionment.EnvironmentManager
import com.cytavel.basebundle.prefs.PreferenceHelper
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.business.login.YTaxiLoginDataSource
import com.cytavel.ytaxi.business.main.YTaxiMainDataSource
import com.cytavel.ytaxi.business.order.service.UpdateTaxiPositionsService
import com.cytavel.ytaxi.foundation.ErrorMessagePresenter
import com.cytavel.ytaxi.web.util.WebRouter

class MainPresenterImpl(context: Context?, val view: MainContract.MainView) :
    ErrorMessagePresenter(context, view), MainContract {

    /**
     * Resolved by its full class name on first access. The cast throws ClassCastException if the
     * factory returns another type.
     */
    private val mainDataSource: YTaxiMainDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.main.YTaxiMainDataSource") as YTaxiMainDataSource
    }

    private val loginDataSource: YTaxiLoginDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.login.YTaxiLoginDataSource") as YTaxiLoginDataSource
    }

    private val spHandle: PreferenceHelper by lazy {
        PreferenceHelper.getInstance(context)
    }

    companion object {
        private const val KEY_NOTIFICATION_DOT = "need_show_notification_dot"
    }

    /**
     * Any nonzero status counts as opening. For example, toggleVehicle(1, null) shows the opened
     * state, loads the current order and starts position updates, while toggleVehicle(0, null)
     * shows the closed state and stops them.
     */
    fun toggleVehicle(status: Int, errorCode: Int?) {

        mainDataSource.openCloseVehicle(status)
            .onSuccess {
                view.updateVehicleStatus(status)
                // status 0 closes the vehicle; with an errorCode the closed state is left untouched
                if (status != 0) {
                    view.showOpenedState()

                    loadOrderByDriver()

                    UpdateTaxiPositionsService.start(context, "")

                } else if (null == errorCode) {
                    view.showClosedState()
                    UpdateTaxiPositionsService.stop(context)

                }
            }
            .onFailed { _, message -> view.showMessage(message) }
            .execute(context)
    }

    fun loadDriverAuthStatus() {

        mainDataSource.getDriverAuthStatus()
            .onSuccess { model ->
                model?.let {
                    view.updateVehicleSwitch(model.status, model.first)
                }
            }
            .onFailed { _, message -> view.showMessage(message) }
            .execute(context)
    }

    fun loadDriverInfo() {

        mainDataSource.getDriverInfo()
            .onSuccess { model ->
                model?.let {
                    view.showDriverInfo(model)
                }
            }
            .onFailed { _, message -> view.showMessage(message) }
            .execute(context)
    }

    fun loadTodayStatistic() {
        mainDataSource.getTodayMyStatistic()
            .onSuccess {
                it?.let {
                    view.showTodayStatistic(it)
                }
            }
            .onFailed { _, message -> view.showMessage(message) }
            .execute(context)
    }

    fun loadOrderByDriver() {

        mainDataSource.findOrderByDriver()
            .onSuccess { model ->
                model?.let {
                    view.showOrder(it)
                }
            }
            // 这个接口报了错之后，我们未做任何处理
            .onFailed { _, _ -> }
            .execute(context)
    }

    fun bindPushId(){
        // No success or failure handler is attached, so the outcome never reaches the view.
        loginDataSource.bindJpushId().execute(context)
    }
    fun loadNotificationDot(){
        // Defaults to false when the key has never been stored.
        val needShowDot = spHandle.getBoolean(KEY_NOTIFICATION_DOT, false)
        view.showNotificationDot(needShowDot)
    }

    fun clearNotificationDot(){
        // The preference is written before the view is updated, so a later loadNotificationDot
        // also reports false.
        spHandle.putBoolean(KEY_NOTIFICATION_DOT, false)
        view.showNotificationDot(false)
    }



    fun checkLatestVersion2() {
        mainDataSource
            .checkLatestVersion()
            .onSuccess { model ->
                model?.let {
                    // A non-null model reaches the view only when needAlert is true; otherwise
                    // nothing is shown.
                    if (model.needAlert) view.showLatestVersion(it)
                }
            }
            .onFailed { _, message -> view.showMessage(message) }
            .execute(context)
    }

    fun openRecruitPage() {
        // Nothing opens when the environment has no webview URL. The path is appended directly to
        // that URL, so it needs a trailing slash for the segments to join.
        val environment = EnvironmentManager.instance.appEnvironment
        environment.webviewUrl?.let {
            WebRouter.with(context)
                .open("${it}latest/index.html#/recruit-entrances/entrances?page=home")
                .start()
        }
    }
}
