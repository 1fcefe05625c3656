/*
 * Abstract base activity that hosts an AMap TextureMapView, forwards the activity lifecycle to it
 * and wraps a driving-route overlay and a text-bitmap marker. A subclass must call initMap from
 * its own onCreate, because onResume, onPause and onDestroy all touch the lateinit mapView. The
 * state bundle from onCreate is held until initMap hands it to the map view. searchRoute builds
 * the DriveRouteOverlay and DriveRouter once, and the route helpers below (show/hide, width,
 * color, start/end, drawPath) all need that overlay to exist first. addInfoMarker inflates a
 * layout once, renders it to a bitmap and uses that bitmap as the marker icon.
 */
package com.cytavel.ytaxi.map.activity

import android.graphics.Bitmap
import android.graphics.RectF
import android.location.Location
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveStep
import com.cytavel.basebundle.logger.Logger
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mapbundle.MapStyleManager
import com.cytavel.mapbundle.MapController
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.mapbundle.R
import com.cytavel.mapbundle.overlay.DriveRouteOverlay
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.map.route.DriveRouter

abstract class YTaxiBaseMapActivity : YBaseAnimActivity(), AMap.OnMapLoadedListener,
        LocationSource.OnLocationChangedListener {

    /**
     * Set in initMap from mapView.map; reading it before initMap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var map: AMap
    private var mapHelper: MapController? = null
    /**
     * Becomes true at the end of initMap; updateMapCenter is the only method here that checks it.
     */
    var mapReady: Boolean = false
        private set
    /**
     * Kept because initMap runs after onCreate and passes this bundle to mapView.onCreate.
     */
    private var savedState: Bundle? = null
    lateinit var mapView: TextureMapView
    /**
     * Stays null until createInfoWindow succeeds; addInfoMarker uses the null to decide whether to
     * build the view.
     */
    var infoMarkerView: View? = null
    lateinit var infoMarkerViewParent: FrameLayout
    /**
     * Null until the first searchRoute call, which makes it the guard that builds the overlay and
     * router only once.
     */
    private var routeSearcher: DriveRouter? = null
    /**
     * Assigned only inside searchRoute, so every route helper below throws if called before it.
     */
    lateinit var routerOverlay: DriveRouteOverlay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    protected fun releaseMapHelper() {
        mapHelper?.enableMyLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        LocationManager.getInstance().removeListener(this)
        routeSearcher?.destroy()
    }

    /**
     * Any failure is swallowed, which leaves infoMarkerView null and can leave
     * infoMarkerViewParent unassigned.
     */
    fun createInfoWindow() {
        try {
            infoMarkerView = LayoutInflater.from(this).inflate(R.layout.yatxi_map_view_common_info_window, null)
            infoMarkerViewParent = FrameLayout(this)
            infoMarkerViewParent.addView(infoMarkerView)
            // Needed so getInfoWindowBitmap can read drawingCache from the container.
            infoMarkerViewParent.isDrawingCacheEnabled = true
        } catch (throwable: Throwable) {
        }

    }

    fun startRouteOverlay(){
        routerOverlay.start()
    }

    fun stopRouteOverlay(){
        routerOverlay.stop()
    }

    fun showRouteOverlay(){
        routerOverlay.show()
    }

    fun hideRouteOverlay(){
        routerOverlay.hide()
    }

    // Renders the info window container into a bitmap; the view argument is not used.
    fun getInfoWindowBitmap(view: View?): Bitmap? {
        try {
            // Dropping the old cache makes text changed since the last render appear in the new
            // bitmap.
            infoMarkerViewParent.destroyDrawingCache()
            // The container is never attached to a window, so it is measured with UNSPECIFIED
            // (wrap size) and laid out at the origin by hand before drawing.
            infoMarkerViewParent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val measuredWidth = infoMarkerViewParent.measuredWidth
            infoMarkerViewParent.layout(0, 0, measuredWidth, infoMarkerViewParent.measuredHeight)

            // The copy keeps the returned bitmap separate from the cache, which the next call
            // destroys. The result is null when the cache is null.
            return infoMarkerViewParent.drawingCache?.copy(Bitmap.Config.ARGB_8888, false)
        } catch (th: Throwable) {
        }

        return null
    }

    /**
     * mapView must get onCreate before its map is read. A custom style ID is applied only when the
     * style config exists and its styleId is non-empty.
     */
    protected fun initMap(root: ViewGroup) {
        mapView = TextureMapView(this)
        mapView.onCreate(savedState)
        map = mapView.map
        mapHelper = MapController(this, map)
        if (MapStyleManager.getInstance().styleConfig != null && !TextUtils.isEmpty(MapStyleManager.getInstance().styleConfig?.styleId)) {
            map.setCustomMapStyleID(MapStyleManager.getInstance().styleConfig?.styleId)
        }
        map.setMapCustomEnable(true)
        map.setOnMapLoadedListener(this)
        root.addView(mapView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        mapReady = true
    }

    fun addInfoMarker(pos:LatLng,text:String,anchorX:Float,anchorY:Float):Marker{
        // Runs only while infoMarkerView is null, so the view is built and the click-consuming
        // listener is set once, not on every marker.
        infoMarkerView ?: createInfoWindow().also {
            map.setOnMarkerClickListener(ConsumeMarkerClickListener)
        }
        infoMarkerView?.findViewById<TextView>(AppResources.IdRes.tv_show_info)?.setText(
                String.format("已等待 %s", text)
        )
        return map.addMarker(
                MarkerOptions().position(pos).draggable(false).icon(
                        BitmapDescriptorFactory.fromBitmap(getInfoWindowBitmap(infoMarkerView))).setFlat(false).anchor(
                        anchorX, anchorY)
        )
    }

    fun setRouteWidth(width: Float){
        routerOverlay.setWidth(width)
    }

    fun searchRoute(startPos: NamePositionData, endPos: NamePositionData, bounds: RectF?) {
        // Acts only on the first call. Later calls ignore their new positions and bounds.
        routeSearcher ?: run {
            routerOverlay = DriveRouteOverlay(this@YTaxiBaseMapActivity, map)
            routerOverlay.setVisible(false)
            routerOverlay.setTrafficEnabled(false)
            routerOverlay.setStart(startPos)
            routerOverlay.setEnd(endPos)
            routerOverlay.show()
            routerOverlay.hide()

            routeSearcher = DriveRouter(
                    this@YTaxiBaseMapActivity, mapView.map, routerOverlay, bounds
            ).also {
                // Uses the view's current pixel size, so it should run after layout, as it does
                // from onMapLoaded.
                it.zoomToFit(startPos, endPos, Size(mapView.width, mapView.height))
            }
        }
    }

    fun requestDrivePath(startPos: NamePositionData, endPos: NamePositionData,resultInfo:(String?,String?)->Unit){
        Logger.debug("requestDrivePath = $startPos endPos = $endPos")
        // Does nothing until searchRoute has created routeSearcher.
        routeSearcher?.planRoute(startPos, endPos){s1,s2 -> resultInfo(s1,s2) }
    }

    /**
     * Wraps the points in a single DriveStep inside a DrivePath, so the overlay draws them as one
     * polyline without a route search.
     */
    fun drawPath(path: List<LatLonPoint>){
        val step = DriveStep()
        step.polyline = path
        val drivePath = DrivePath()
        drivePath.steps = listOf(step)
        routerOverlay.setDrivePath(drivePath)
        routerOverlay.draw()
    }

    fun applyStatusBarColor(color: Int){
        routerOverlay.setPathColor(color)
    }

    /**
     * Empty hook; subclasses override it to react to fixes delivered once setLocationEnabled(true)
     * has registered them.
     */
    override fun onLocationChanged(location: Location) {
    }

    protected fun setLocationEnabled(enabled: Boolean) {
        if (enabled) {
            LocationManager.getInstance().addListener(this)
        } else {
            // onDestroy removes this listener anyway, whatever was enabled.
            LocationManager.getInstance().removeListener(this)
        }
    }

    /**
     * Null until the first updateMapCenter; its presence decides whether the zoom gets reset.
     */
    private var cameraUpdate: CameraUpdate? = null

    /**
     * The first call sets the full camera to zoom 16 with tilt 0 and bearing 0. Later calls change
     * only the target. For example, if the user zooms out to 12, the next fix moves the center and
     * keeps zoom 12.
     */
    protected fun updateMapCenter(pos: NamePositionData) {
        if (!mapReady) {
            return
        }
        cameraUpdate = if (cameraUpdate == null) {
            CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(pos.lat, pos.lon), 16f, 0f, 0f))
        } else {
            CameraUpdateFactory.changeLatLng(LatLng(pos.lat, pos.lon))
        }
        Logger.debug("updateMapCenterPosition, zoom = ${map.cameraPosition.zoom}")
        map.moveCamera(cameraUpdate)

    }

    fun setMyLocationVisible(visible: Boolean){
        map.myLocationStyle.showMyLocation(visible)
    }

    fun setRouteStart(start:NamePositionData){
        routerOverlay.setStart(start)
    }

    /**
     * Despite the parameter name, this sets the route's end point.
     */
    fun setRouteEnd(start:NamePositionData){
        routerOverlay.setEnd(start)
    }

}
