package com.cytavel.ytaxi.map.activity

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

// Consumes every marker click so the map applies no default handling.
internal object ConsumeMarkerClickListener : AMap.OnMarkerClickListener {
    /**
     * Returning true marks the click handled, so AMap skips its default marker behaviour.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        return true
    }
}
