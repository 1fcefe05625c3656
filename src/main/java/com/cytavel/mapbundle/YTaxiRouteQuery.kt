/*
 * Asks the AMap route search service for a driving route between two points and reports its
 * distance and duration as strings. queryRoute stores the callback, then starts an asynchronous
 * search. The service answers through onDriveRouteSearched, which reads only the first path. Bus,
 * walk and ride results are ignored.
 */
package com.cytavel.mapbundle

import android.content.Context

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

import kotlin.math.ceil

class YTaxiRouteQuery(private val context: Context) : RouteSearch.OnRouteSearchListener {
    private var  routeSearch = RouteSearch(context)

    /**
     * Each queryRoute call replaces this, so overlapping queries all report to the latest
     * callback; a drive result arriving before any query would throw.
     */
    private lateinit var requestResult: ((distanceInfo: String?, timeInfo: String?) -> Unit)


    init {
        routeSearch.setRouteSearchListener(this)
    }

    fun queryRoute(start: LatLonPoint, end: LatLonPoint, resultInfo: ((distanceInfo: String?, timeInfo: String?) -> Unit)) {
        this.requestResult = resultInfo

        val fromAndTo = RouteSearch.FromAndTo(start, end)

        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")

        routeSearch.calculateDriveRouteAsyn(query)
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {

    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        val routerPath = result?.paths?.firstOrNull()
        val distanceInfo = routerPath?.distance?.toLong()
        // Duration divided by 60 and rounded up to whole minutes
        val timeInfo = routerPath?.duration?.div(60f)?.run {
            ceil(this)
        }?.toLong()

        // No callback fires when there is no path or duration, such as after a failed search. For
        // example, a 125-second duration becomes 3.
        if (timeInfo != null) {
            requestResult.invoke(distanceInfo?.toString(), timeInfo.toString())
        }
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {

    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {

    }
}
