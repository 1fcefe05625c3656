/*
 * For an assigned order, runs two driving-route queries, pickup to destination and taxi to pickup,
 * and opens the order page once both distances have arrived. Each query callback sets its ready
 * flag and distance and posts message 99 to a handler on a private HandlerThread. The handler
 * starts ListenOrderActivity only when both flags are set, then quits the thread.
 * onLocationChanged can replace the taxi distance with a route from a received location. It uses
 * appContext, startPosition and handler, so start must have run first.
 */
package com.cytavel.ytaxi.receiver

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.amap.api.maps.LocationSource
import com.amap.api.services.core.LatLonPoint
import com.cytavel.basebundle.logger.Logger
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.mapbundle.YTaxiRouteQuery
import com.cytavel.ytaxi.business.main.model.OrderNotifyDetail
import com.cytavel.ytaxi.business.order.activity.ListenOrderActivity

class OrderRouteWorker : LocationSource.OnLocationChangedListener {

    companion object {}

    /**
     * Filled from the order in start; reading these before start throws.
     */
    lateinit var startPosition: NamePositionData
    lateinit var endPosition: NamePositionData
    lateinit var taxiPosition: NamePositionData
    var workerThread: HandlerThread? = null
    private var locationReceived = false
    lateinit var appContext: Context
    lateinit var handler: OrderHandler
    var isStartRouteReady =false
    var isEndRouteReady = false

    var startDistance = 0F
    var taxiDistance = 0F
    private var order: OrderNotifyDetail? = null

    fun start(context: Context, orderDetail: OrderNotifyDetail) {
        // Only the first call does anything; workerThread is never cleared, so calls after
        // completion are ignored as well.
        if (workerThread != null) return
        this.order = orderDetail
        order?.let { order ->
            appContext = context
            workerThread = HandlerThread("orderhandlework").also {
                it.start()
                // handleMessage runs on this worker thread, so the ready flags are checked there,
                // not on the query callback's thread.
                handler = OrderHandler(it.looper!!)
                // The handler needs its worker before any message 99 arrives.
                handler.worker = this
            }
            startPosition = order.startPostion
            endPosition = order.endPosition
            taxiPosition = order.taxiPosition
            // Route from pickup to destination
            val routeQuery = YTaxiRouteQuery(context)
            routeQuery.queryRoute(
                    LatLonPoint(startPosition.lat, startPosition.lon),
                    LatLonPoint(endPosition.lat, endPosition.lon)
            ) { distance, duration ->
                Logger.debugTagged(
                        "OrderRoute",
                        "YTaxiRouteQuery ---- requestDrivePath = distance = $distance duration = $duration"
                )
                isStartRouteReady = true
                // A null distance becomes 0, so the page still opens without a distance.
                startDistance = distance?.toFloat() ?: 0F
                // Example: if this query finishes first, the flags are (true, false) and the
                // handler does nothing; the taxi query's later 99 sees both true and opens the
                // page.
                handler.sendEmptyMessage(99)
            }

            // Route from the taxi to pickup
            val routeQuery1 = YTaxiRouteQuery(appContext)
            routeQuery1.queryRoute(
                    LatLonPoint(taxiPosition.lat, taxiPosition.lon),
                    LatLonPoint(startPosition.lat, startPosition.lon)
            ) { distance, duration ->
                Logger.debugTagged(
                        "OrderRoute",
                        "YTaxiRouteQuery ---- requestDrivePath = distance = $distance duration = $duration"
                )
                isEndRouteReady = true
                // Distance from the taxi position carried in the order, not from a live location.
                taxiDistance = distance?.toFloat() ?: 0F
                handler.sendEmptyMessage(99)
            }
        }
    }

    override fun onLocationChanged(location: Location?) {
        Logger.debug("onLocationChanged -----")
        // The listener removes itself on each call, and locationReceived makes only the first
        // delivered location start a query.
        LocationManager.getInstance().removeListener(this)
        if (!locationReceived) {
            locationReceived = true
            location?.let {
                val latLonPoint = LatLonPoint(location.latitude, location.longitude)
                val routeQuery = YTaxiRouteQuery(appContext)
                routeQuery.queryRoute(
                        latLonPoint,
                        LatLonPoint(startPosition.lat, startPosition.lon)
                ) { distance, duration ->
                    Logger.debugTagged(
                            "OrderRoute",
                            "YTaxiRouteQuery ---- requestDrivePath = distance = $distance duration = $duration"
                    )
                    isEndRouteReady =true
                    // Unlike the callbacks in start, a null distance keeps the previous
                    // taxiDistance instead of setting 0.
                    distance?.let {
                        taxiDistance = it.toFloat()
                    }
                    handler.sendEmptyMessage(99)
                }
            }
        }

    }

    class OrderHandler(looper: Looper) : Handler(looper) {
        lateinit var worker: OrderRouteWorker
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // 99: a route query finished; open the order page once both are done
            if (msg != null && msg.what == 99) {
                if (worker.isStartRouteReady && worker.isEndRouteReady) {
                    // Both flags stay true, so any queued 99 would open the page again; removing
                    // them keeps it to one start.
                    removeMessages(99)
                    worker.workerThread?.quit()
                    // order was set in start before the handler existed, so it is non-null here.
                    ListenOrderActivity.start(worker.appContext, worker.order!!, worker.startDistance, worker.taxiDistance)
                }
            }
        }
    }
}
