/*
 * Sample activity that shows the base map features with two fixed points. onCreate turns on
 * location updates, puts the map into the layout's map_root and wires the buttons and the slide
 * switch. Each location fix recenters the map. Once the map has loaded, it builds the route
 * overlay and draws a green path through a middle point. The navigation button opens
 * YTaxiNaviActivity with the same start and end.
 */
package com.cytavel.ytaxi.map.activity

import android.graphics.Color
import android.graphics.RectF
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout

import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.LatLonPoint
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.mapbundle.infowindow.CommonInfoWindowAdapter
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.widget.YTaxiSlideView

class YTaxiMapSampleActivity : YTaxiBaseMapActivity(), View.OnClickListener {

    companion object SampleCompanion

    /**
     * These two fixed points feed both the drawn route and the navigation start.
     */
    private val startPos: NamePositionData = NamePositionData(31.10633, 121.3786, "样例广场")
    private val endPos = NamePositionData(31.183407, 121.372902, "示例新村")

    override fun getLayoutId(): Int {
        return AppResources.LayoutRes.ytaxi_driver_main_maptest
    }

    /**
     * The btn_read branch is empty, so of the wired clicks only btn_startnavi has an effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            AppResources.IdRes.btn_read -> {

            }
        }

        if (v?.id == AppResources.IdRes.btn_startnavi) {
            // Navigation gets one-element lists: a single start and a single end.
            val leafNAVIStartList = arrayListOf<NaviLatLng>()
            leafNAVIStartList.add(NaviLatLng(startPos.lat, startPos.lon))
            val leafNAVIEndList = arrayListOf<NaviLatLng>()
            leafNAVIEndList.add(NaviLatLng(endPos.lat, endPos.lon))
            YTaxiNaviActivity.start(this, leafNAVIStartList, leafNAVIEndList, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fix that arrives before initMap finishes is dropped by updateMapCenter's mapReady
        // check.
        setLocationEnabled(true)

        val root = findViewById<FrameLayout>(AppResources.IdRes.map_root)
        initMap(root)
        mapView.map.setInfoWindowAdapter(CommonInfoWindowAdapter(this))

        findViewById<EditText>(AppResources.IdRes.editText).setOnClickListener(this)
        findViewById<Button>(AppResources.IdRes.btn_read).setOnClickListener(this)
        findViewById<Button>(AppResources.IdRes.btn_startnavi).setOnClickListener(this)

        // The slider is reset after the toast so it can be slid open again.
        findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).setOnSlideOpenListener {
            showToast("slide open")
            findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).reset()
        }

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onLocationChanged(location: Location) {
        super.onLocationChanged(location)
        location.apply {
            updateMapCenter(NamePositionData(latitude, longitude))
        }

    }

    /**
     * searchRoute must come first, because it creates the overlay that applyStatusBarColor,
     * setRouteWidth and drawPath use.
     */
    override fun onMapLoaded(){
        releaseMapHelper()
        val start = NamePositionData(startPos.lat, startPos.lon, "样例广场")
        val end = NamePositionData(endPos.lat, endPos.lon)
        // Bounds in view pixels. A 1080×1920 view gives RectF(108, 192, 864, 960).
        searchRoute(start, end, RectF(mapView.width * 0.1f, mapView.height * 0.1f,
                mapView.width * 0.8f, mapView.height * 0.5f))

        setMyLocationVisible(true)

        applyStatusBarColor(Color.GREEN)

        setRouteWidth(10f)

        // Three points (start, one intermediate point, end) drawn directly as the route line, with
        // no route request.
        val route = mutableListOf(
                LatLonPoint(startPos.lat, startPos.lon),
                LatLonPoint(31.153208, 121.429116),
                LatLonPoint(endPos.lat, endPos.lon)
        )
        drawPath(route)


    }


}
