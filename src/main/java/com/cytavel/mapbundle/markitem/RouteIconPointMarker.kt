/*
 * Map marker overlay that shows a start or end route icon, chosen by pointType, with the icon's
 * bottom center sitting on the point.
 */
package com.cytavel.mapbundle.markitem

import android.content.Context

import com.amap.api.maps.AMap
import com.amap.api.maps.model.MarkerOptions
import com.cytavel.mapbundle.R
import com.cytavel.mapbundle.cover.marker.BaseMarkerOverlay
import com.cytavel.mapbundle.icon.IconFactory

class RouteIconPointMarker(
        private var context: Context,
        private var pointType: RoutePointType = RoutePointType.START) : BaseMarkerOverlay() {

     private val startIconRes = R.drawable.taxi_icon_route_start

     private val endIconRes = R.drawable.taxi_icon_route_end


    override fun createOptions(): MarkerOptions {
        val options = MarkerOptions()
        // The when covers both enum values, so the options always get an icon.
        when(pointType) {
            RoutePointType.START -> options.icon(IconFactory.createIcon(context, startIconRes))
            RoutePointType.END -> options.icon(IconFactory.createIcon(context, endIconRes))
        }
        options.anchor(0.5f, 1f)
        options.isFlat = false
        return options
    }

    /**
     * Tags the overlay with its type name each time a map is attached, after the base setup runs.
     */
    override fun setMap(map: AMap?) {
        super.setMap(map)
        typeName = TYPE_MARKER_DATA
    }

    /**
     * The base draw runs first. A null latLng then removes the overlay; otherwise name, extra and
     * position are copied onto the marker.
     */
    override fun draw() {
        super.draw()
        val point = latLng
        if (latLng == null) {
            remove()
            return
        }
        marker.title = name
        marker.`object` = extra
        marker.position = point
    }

    companion object {
        const val TYPE_MARKER_DATA = "tag_marker_route_point"
    }
}
