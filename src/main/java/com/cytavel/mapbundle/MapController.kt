/*
 * Wraps an AMap instance: construction hides the zoom buttons and applies a custom style when one
 * is configured. enableMyLocation is a separate call that turns on the location layer with a
 * custom icon and no visible accuracy ring.
 */
package com.cytavel.mapbundle

import android.content.Context
import android.graphics.Color
import android.text.TextUtils

import com.amap.api.maps.AMap
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MyLocationStyle

class MapController(private val context: Context, private val amap: AMap) {

    private var uiSettings: UiSettings? = null


    init {
        initUiSettings()
    }

    private fun applyCustomMapStyle() {
        // The style is skipped when the shared style config is null or its ID is empty.
        if (MapStyleManager.getInstance().styleConfig != null
            && !TextUtils.isEmpty(MapStyleManager.getInstance().styleConfig.styleId)) {
            amap.setCustomMapStyleID(MapStyleManager.getInstance().styleConfig.styleId)
        }
    }

    private fun initUiSettings() {
        uiSettings = amap.uiSettings
        uiSettings?.isZoomControlsEnabled = false
        applyCustomMapStyle()
    }


    fun enableMyLocation() {
        val style = MyLocationStyle()
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.cur_position))
        style.myLocationType(5)
        style.anchor(0.5f, 0.5f)
        style.strokeColor(Color.TRANSPARENT)
        // Alpha is 0, so the accuracy circle fill is fully transparent despite the blue value of
        // 180.
        style.radiusFillColor(Color.argb(0, 0, 0, 180))
        style.strokeWidth(0f)

        amap.setMyLocationStyle(style)
        amap.isMyLocationEnabled = true
    }

}
