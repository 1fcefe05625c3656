/*
 * Plans a driving route between two named positions through RouteManager and draws it on the
 * DriveRouteOverlay. The constructor installs a callback that redraws the overlay when a DrivePath
 * arrives and forwards distance and duration to the lambda that planRoute stores. planRoute
 * therefore sets requestResult before starting the search. zoomToFit separately frames both
 * endpoints on the map.
 */
package com.cytavel.ytaxi.map.route

import android.content.Context
import android.graphics.RectF
import android.util.Size
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.cytavel.mapbundle.CameraUtils
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.mapbundle.overlay.DriveRouteOverlay
import com.cytavel.mapbundle.overlay.callback.AbstractDriveRouteCallback
import com.cytavel.mapbundle.overlay.route.RouteManager

/**
 * Description: 驾车路径规划
 */
class DriveRouter constructor(private val context: Context,
                              private val amap: AMap, var routerOverlay: DriveRouteOverlay, private val padding: RectF?) : RouteManager() {

    /**
     * Share of width and height left empty on each side when no padding rect is given, so 0.2
     * keeps the middle 60% for the route.
     */
    private val paddingRatio = 0.2f
    lateinit var requestResult: (String?, String?) -> Unit
    private var routeCallback: AbstractDriveRouteCallback<DriveRouteOverlay>
    init {
        init(context)
        routeCallback = object : AbstractDriveRouteCallback<DriveRouteOverlay>(context, amap) {
            override fun callback(distance: String?, duration: String?) {
                requestResult?.invoke(distance, duration)
            }
            override fun createRouteOverlay(drivePath: DrivePath?, startPos: LatLonPoint?, targetPos: LatLonPoint?) {
                drivePath?.run {
                    // Clearing first keeps the previous route from staying drawn under the new
                    // one.
                    routerOverlay.clear()
                    routerOverlay.setDrivePath(this)
                    routerOverlay.draw()
                }
            }
        }
        setDriveCallback(routeCallback)
    }

    fun zoomToFit(startPos: NamePositionData, endPos: NamePositionData, size: Size?) {
        // A null size skips the camera move entirely.
        size?.let { sz ->
            val rectF = padding ?: run {
                RectF(sz.width * paddingRatio, sz.height * paddingRatio,
                        sz.width - sz.width * paddingRatio, sz.height - sz.height * paddingRatio)
            }
            val left = rectF.left
            // Right and bottom become insets from the far edges, so a right edge of 800 on width
            // 1000 gives 200.
            val right = sz.width - rectF.right
            val top = rectF.top
            val bottom = sz.height - rectF.bottom
            val latlngBounds = LatLngBounds.builder().include(LatLng(startPos.lat, startPos.lon))
                    .include(LatLng(endPos.lat, endPos.lon)).build()
            CameraUtils.animateToBounds(amap, latlngBounds,
                    left.toInt(), right.toInt(), top.toInt(), bottom.toInt())
        }
    }
    /**
     * 路线规划
     * @param resultInfo 规划结果
     */
    fun planRoute(startPos: NamePositionData, endPos: NamePositionData, resultInfo: (String?, String?) -> Unit) {
        requestResult = resultInfo
        searchDriveRoute(LatLonPoint(startPos.lat, startPos.lon), LatLonPoint(endPos.lat, endPos.lon))
    }

    override fun destroy() {
        super.destroy()
        routerOverlay?.run { release() }
    }
}
