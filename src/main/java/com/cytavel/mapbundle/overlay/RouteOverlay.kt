/*
 * Draws a route on an AMap map: start and end markers with optional name labels, plus any markers
 * and polylines that subclasses add through the protected helpers. Every marker and polyline added
 * through those helpers is kept in a list, so clear can remove them and getBounds can include the
 * polyline points. setStart and setEnd only store positions; nothing shows until addStartMarkers,
 * addEndMarkers or refreshMarkers is called. fitBounds later moves the camera to the area computed
 * by getBounds, and release removes everything and recycles the held bitmaps.
 */
package com.cytavel.mapbundle.overlay

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.mapbundle.R
import com.cytavel.mapbundle.cover.data.PositionData
import com.cytavel.mapbundle.markitem.RouteIconPointMarker
import com.cytavel.mapbundle.markitem.RoutePointMarker
import com.cytavel.mapbundle.markitem.RoutePointType

open class RouteOverlay(mContext: Context, mAMap: AMap) {

    protected open fun getDefaultRadius() = 40f

    protected var map: AMap
    private var startPointMarker: RouteIconPointMarker? = null
    private var startNameMarker: RoutePointMarker? = null
    private var endPointMarker: RouteIconPointMarker? = null
    private var endNameMarker: RoutePointMarker? = null
    private val context: Context = mContext
    protected var startLatLng: LatLng? = null
    protected var endLatLng: LatLng? = null

    private var startPosition: NamePositionData? = null
    private var endPosition: NamePositionData? = null
    private var mStartPointIcon: Bitmap? = null
    private var mEndPointIcon: Bitmap? = null
    private var mStartNameIcon: Bitmap? = null
    private var mEndNameIcon: Bitmap? = null
    private var mRouteIcon: Bitmap? = null
    private var accuracyCircle: Circle? = null

    /**
     * Holds each Marker returned by addMarker. It is set at construction and never reassigned, and
     * addMarker and clear dereference it with !!.
     */
    private var markers: MutableList<Marker>? = ArrayList()

    /**
     * Holds each Polyline returned by addPolyline; getBounds reads every point of each one.
     */
    private var polylines: MutableList<Polyline> = ArrayList()
    private var visible = true

    init {
        this.map = mAMap
    }

    /**
     * Null options are ignored, and the marker is recorded only when the map returns one.
     */
    protected fun addMarker(options: MarkerOptions?) {
        if (options == null) {
            return
        }
        val marker = map.addMarker(options)
        marker?.let { markers!!.add(marker) }
    }

    protected fun addPolyline(options: PolylineOptions?) {
        if (options == null) {
            return
        }
        val polyline = map.addPolyline(options)
        polyline?.let { polylines.add(polyline) }
    }

    protected open fun getDefaultColor(): Int {
        return context.resources.getColor(R.color.color_B)
    }

    /**
     * Converts lat and lon to doubles for startLatLng; the marker is not drawn until
     * addStartMarkers runs.
     */
    fun setStart(namepos: NamePositionData) {
        startPosition = namepos
        startLatLng = LatLng(namepos.lat.toDouble(), namepos.lon.toDouble())
    }

    fun setEnd(namepos: NamePositionData) {
        endPosition = namepos
        endLatLng = LatLng(namepos.lat.toDouble(), namepos.lon.toDouble())
    }

    @Suppress("unused")
    fun setVisible(visible: Boolean) {
        try {
            this.visible = visible
            markers?.let {
                if (it.size > 0) {
                    for (i in it.indices) {
                        it[i].isVisible = visible
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @Suppress("unused")
    protected fun isVisible(): Boolean = visible

    /**
     * The bounds cover the start, every point of every tracked polyline, then the end; for
     * example, start (30, 120), a polyline through (30.5, 120.5) and end (31, 121) give a
     * southwest corner of (30, 120) and a northeast corner of (31, 121).
     */
    protected open fun getBounds(): LatLngBounds {
        val b = LatLngBounds.builder()
        if (this.startLatLng != null) {
            b.include(LatLng(this.startLatLng!!.latitude, this.startLatLng!!.longitude))
        }

        for (poly in polylines) {
            for (point in poly.options.points) {
                b.include(point)
            }
        }

        if (this.endLatLng != null) {
            b.include(LatLng(this.endLatLng!!.latitude, this.endLatLng!!.longitude))
        }
        return b.build()
    }

    protected fun createNoneIcon(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(R.drawable.route_none)
    }

    /**
     * Start and end markers are held in their own fields, so they are not removed here; release
     * removes them as well.
     */
    open fun clear() {
        accuracyCircle?.remove()

        for (marker in this.markers!!) {
            marker.remove()
        }
        this.markers!!.clear()

        for (polyline in polylines) {
            polyline.remove()
        }
        polylines.clear()
    }

    protected fun refreshMarkers() {
        addStartMarkers()
        addEndMarkers()
    }

    /**
     * Removing the previous markers first keeps repeated calls from stacking copies; with an empty
     * locationName no name label is drawn.
     */
    fun addStartMarkers() {
        removeStartMarkers()

        startPosition?.apply {
            val startPoint = RouteIconPointMarker(context)
            startPoint.setPositions(arrayOf(PositionData(this.lat, this.lon)))
            startPoint.setMap(map)
            startPoint.reset()
            startPoint.draw()
            startPointMarker = startPoint

            if (!TextUtils.isEmpty(this.locationName)) {
                val startName = RoutePointMarker(context, this.locationName)
                startName.setPositions(arrayOf(PositionData(this.lat, this.lon)))
                startName.setMap(map)
                startName.reset()
                startName.draw()
                startNameMarker = startName
            }
        }
    }

    fun addEndMarkers() {
        removeEndMarkers()
        endPosition?.apply {
            // Passes RoutePointType.END, while addStartMarkers uses the constructors' default
            // type.
            val endPoint = RouteIconPointMarker(context, RoutePointType.END)
            endPoint.setPositions(arrayOf(PositionData(this.lat, this.lon)))
            endPoint.setMap(map)
            endPoint.reset()
            endPoint.draw()
            endPointMarker = endPoint

            if (!TextUtils.isEmpty(this.locationName)) {
                val endName = RoutePointMarker(context, locationName, RoutePointType.END)
                endName.setPositions(arrayOf(PositionData(this.lat, this.lon)))
                endName.setMap(map)
                endName.reset()
                endName.draw()
                endNameMarker = endName
            }
        }
    }

    fun removeStartMarkers() {
        startPointMarker?.remove()
        startNameMarker?.remove()
    }

    fun removeEndMarkers() {
        endPointMarker?.remove()
        endNameMarker?.remove()
    }

    /**
     * Each bitmap is set to null after recycle, so a second release call skips it.
     */
    fun release() {
        removeStartMarkers()
        removeEndMarkers()
        clear()
        mStartPointIcon?.let {
            it.recycle()
            mStartPointIcon = null
        }

        mEndPointIcon?.let {
            it.recycle()
            mEndPointIcon = null
        }

        mStartNameIcon?.let {
            it.recycle()
            mStartNameIcon = null
        }

        mEndNameIcon?.let {
            it.recycle()
            mEndNameIcon = null
        }

        mRouteIcon?.let {
            it.recycle()
            mRouteIcon = null
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the overlay, so it
     * must be constructed on a thread that has one, normally the main thread.
     */
    private val handler = Handler()

    /**
     * Runs 100 ms later and reads startLatLng at that moment; it does nothing without a start
     * point, pads the bounds by 100 pixels, and prints and drops any exception from getBounds or
     * the camera move.
     */
    fun fitBounds() {
        handler.postDelayed({
            if (startLatLng == null) {
                return@postDelayed
            }
            map ?: return@postDelayed
            try {
                val bounds = getBounds()
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }, 100)
    }

}
