/*
 * Map marker overlay that labels a route point with its place name as stroked text, colored by
 * whether it is the start or the end. createOptions renders the text view to a bitmap icon, and
 * draw keeps the marker in step with the overlay's position.
 */
package com.cytavel.mapbundle.markitem

import android.content.Context

import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.cytavel.mapbundle.R
import com.cytavel.mapbundle.cover.marker.BaseMarkerOverlay
import com.cytavel.mapbundle.view.StrokeTextView

class RoutePointMarker(
        private var context: Context,
        private var name: String,
        private var pointType: RoutePointType = RoutePointType.START) : BaseMarkerOverlay() {

    override fun createOptions(): MarkerOptions {
        val options = MarkerOptions()
        val strokeText = StrokeTextView(context).apply {
            setText(name)
            setPadding(0, 0, 0, 0)
            when(pointType) {
                RoutePointType.START -> setTextColor(context.getColor(R.color.taxi_color_0B82F1))
                RoutePointType.END -> setTextColor(context.getColor(R.color.taxi_color_08BB5C))
            }
        }
        options.icon(BitmapDescriptorFactory.fromView(strokeText))
        // An x anchor of -0.1 puts the point just left of the text, and a y of 1 puts it at the
        // bottom, so the label sits up and to the right of the point.
        options.anchor(-0.1f, 1f)
        options.isFlat = false
        return options
    }

    override fun setMap(map: AMap?) {
        super.setMap(map)
        typeName = TYPE_MARKER_DATA
    }

    /**
     * As in the icon marker, a null position removes the overlay instead of drawing it.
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
        const val TYPE_MARKER_DATA = "tag_marker_addr_name"
    }
}
