/*
 * Android service that, once started with an order number, listens to LocationManager and uploads
 * each location change as a one-item position list. The companion start and stop methods send
 * intents, and onStartCommand dispatches on their action. Start stores the order number and
 * registers for locations on a new thread. Stop unregisters the listener and ends the service. A
 * fix is uploaded through YTaxiOrderDataSource.updatePosition only while the cached user data has
 * a driver code.
 */
package com.cytavel.ytaxi.business.order.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.IBinder

import com.amap.api.maps.LocationSource
import com.cytavel.basebundle.logger.Logger
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.mapbundle.LocationManager
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource
import com.cytavel.ytaxi.business.order.request.TaxiPositionModel

class UpdateTaxiPositionsService : Service(), LocationSource.OnLocationChangedListener {

    private var deviceNum: String? = ""
    private var orderNum: String? = ""
    /**
     * The same list is reused for every fix and cleared first, so each upload carries exactly one
     * position.
     */
    private val taxiPositions = mutableListOf<TaxiPositionModel>()

    /**
     * Looked up from DataSourceFactory by class name the first time a fix with a driver code
     * arrives, and the cast throws if the factory returns another type.
     */
    private val dataSource: YTaxiOrderDataSource by lazy {
        DataSourceFactory.getDataSource(YTaxiOrderDataSource::class.java.name) as YTaxiOrderDataSource
    }

    private fun startUpdatePosition() {
        Logger.d("UpdateTaxiPositionsService", "startUpdatePosition do")
        // Starting location and adding the listener both run off the calling thread, with the
        // service passed as both context and listener.
        Thread {
            LocationManager.getInstance().startLocation(this@UpdateTaxiPositionsService)
            LocationManager.getInstance().addListener(this@UpdateTaxiPositionsService)
        }.start()
    }

    private fun stopUpdatePosition() {
        Logger.d("UpdateTaxiPositionsService", "stopUpdatePosition do")
        LocationManager.getInstance().removeListener(this)
        // Ends the service after the listener is removed, so no further fixes reach
        // onLocationChanged.
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onLocationChanged(location: Location) {
        // With no driver code the list stays empty and nothing is sent.
        taxiPositions.clear()
        // Positions are only reported once a driver is logged in
        UserDataCache.getUserData().driverCode?.let { driverCode ->
            taxiPositions.add(TaxiPositionModel(deviceNum, driverCode, "1", orderNum, location.longitude, location.latitude, System.currentTimeMillis()))
            // A failure is only logged and an invalid token is ignored, and nothing retries, so a
            // fix that fails to upload is lost.
            dataSource.updatePosition(taxiPositions)
                    .onSuccess { Logger.d("UpdateTaxiPositionsService", "上报经纬度成功") }
                    .onFailed { _, msg -> Logger.d("UpdateTaxiPositionsService", "上报经纬度失败：$msg") }
                    .onTokenInvalid { }
                    .execute(this)
        }
    }

    /**
     * A null intent or any unknown action throws IllegalArgumentException out of onStartCommand.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = when (intent?.action) {
        ACTION_START -> {
            orderNum = intent?.getStringExtra(ORDER_NUMBER_STRING)
            startUpdatePosition()
            // START_REDELIVER_INTENT makes the system restart a killed service with the last
            // intent, so the order number is read again.
            START_REDELIVER_INTENT
        }
        ACTION_STOP -> {
            stopUpdatePosition()
            START_REDELIVER_INTENT
        }
        else -> throw IllegalArgumentException("illegal type")
    }

    companion object {

        fun stop(context: Context) {
            context.startService(Intent(context, UpdateTaxiPositionsService::class.java).apply { action = ACTION_STOP })
        }

        fun start(context: Context, orderNumber: String) {
            context.startService(Intent(context, UpdateTaxiPositionsService::class.java).apply {
                action = ACTION_START
                putExtra(ORDER_NUMBER_STRING, orderNumber)
            })
        }

        private const val ACTION_START = "com.cytavel.ytaxi.business.order.service.action_start"
        private const val ACTION_STOP = "com.cytavel.ytaxi.business.order.service.action_stop"
        /**
         * Extra key used by start to pass the order number and by onStartCommand to read it back.
         */
        private const val ORDER_NUMBER_STRING = "ORDER_NUMBER_STRING"
    }
}
