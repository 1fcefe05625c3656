/*
 * Screen a driver sees while heading to pick up a passenger. It reads the order number from the
 * launching intent, loads the order detail, and then uses location fixes to draw the route to the
 * departure point and refresh the remaining distance and time. The driver can open turn-by-turn
 * navigation or slide to report arrival, and either success path opens WaitingPassengerActivity
 * and finishes this screen. A cancel-order broadcast, registered in onCreate and unregistered in
 * onDestroy, closes the screen from outside.
 */
package com.cytavel.ytaxi.business.order.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.RectF
import android.location.Location
import android.os.Bundle
import android.os.SystemClock
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.navi.model.NaviLatLng
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.common.YTaxiCommonFacade
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource
import com.cytavel.ytaxi.business.order.model.OrderDetailModel
import com.cytavel.ytaxi.map.activity.YTaxiBaseMapActivity
import com.cytavel.ytaxi.map.activity.YTaxiNaviActivity
import com.cytavel.ytaxi.widget.TitleBar
import com.cytavel.ytaxi.widget.TravelPositionLineView
import com.cytavel.ytaxi.widget.YTaxiSlideView
import java.io.Serializable

class ReachPassengerActivity : YTaxiBaseMapActivity() {

    /**
     * Finishes the screen only when the broadcast action matches the same action string used for
     * the filter in registerCancelReceiver.
     */
    private val cancelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == "INTENT_ACTION_CANCEL_ORDER") {
                finish()
            }
        }
    }

    /**
     * Looked up by class-name string on first use; the cast throws if the factory returns a
     * different type.
     */
    private val dataSource: YTaxiOrderDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.order.YTaxiOrderDataSource") as YTaxiOrderDataSource
    }

    override fun getLayoutId(): Int = R.layout.ytaxi_reach_passenger

    override fun getTitleBar(): TitleBar? = findViewById(R.id.titleBar)

    public override fun getStatusBarColor(): Int = R.color.driver_color_ff1d2533

    /**
     * The back key does nothing, so the screen closes only through the finish calls in this class.
     */
    override fun onBackPressed() = Unit

    fun isMapFullScreen(): Boolean = true

    override fun onMapLoaded() = setLocationEnabled(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        registerCancelReceiver()
        // The spinner is stopped by a successful order-detail load or by the first location fix
        // that arrives once the departure point is known.
        startLoading()
        LocationManager.getInstance().startLocation(this)
        setTitleBarBgColor(R.color.driver_color_ff1d2533)
        setTitleText(getString(R.string.ytaxi_navi_client_type))
        setTitleBarTextColor(R.color.white)
        // Must run before the listeners and loadOrderDetail, which read the lateinit orderNumber.
        loadOrderNumber()
        val mapHolder = findViewById<FrameLayout>(R.id.map_holder)
        initMap(mapHolder)
        findViewById<RelativeLayout>(R.id.navi_groupview).setOnClickListener {
            // Taps do nothing until a location fix and the order detail have both arrived;
            // departurePosition being set also means orderDetail is already assigned.
            if (departurePosition != null && lastLocation != null) {
                val routeStart = arrayListOf(NaviLatLng(lastLocation!!.latitude, lastLocation!!.longitude))
                val routeEnd = arrayListOf(NaviLatLng(departurePosition!!.lat, departurePosition!!.lon))
                val intent = Intent(this, YTaxiNaviActivity::class.java)
                intent.putExtra(YTaxiNaviActivity.openEmulatorKey, false)
                intent.putParcelableArrayListExtra(YTaxiNaviActivity.startPointsKey, routeStart)
                intent.putParcelableArrayListExtra(YTaxiNaviActivity.endPointsKey, routeEnd)
                intent.putExtra(YTaxiNaviActivity.naviTypeKey, YTaxiNaviActivity.defaultNaviType)
                intent.putExtra(YTaxiNaviActivity.orderDetailKey, orderDetail as Serializable)
                intent.putExtra(YTaxiNaviActivity.targetAddressKey, departurePosition!!.locationName)
                // Request code 9999 is the one onActivityResult checks.
                startActivityForResult(intent, 9999)
            }
        }

        // Sliding the switch reports arrival to the server with the latest fix as the driver's
        // position.
        findViewById<YTaxiSlideView>(R.id.slide_switch_view).setOnSlideOpenListener {
            startLoading()
            // With no fix yet, the slider is reset so the driver can try again.
            if (lastLocation != null) {
                dataSource
                        .driverArriveDeparture(orderNumber,
                                NamePositionData(lastLocation!!.latitude, lastLocation!!.longitude))
                        .onSuccess {
                            stopLoading()
                            WaitingPassengerActivity.start(this@ReachPassengerActivity, orderNumber)
                            finish()
                        }
                        .onFailed { code, message ->
                            hideLoadingCenter()
                            showToast(message)
                            // On failure the slider is reset so it can be slid again.
                            findViewById<YTaxiSlideView>(R.id.slide_switch_view).reset()
                        }
                        .execute(this@ReachPassengerActivity)
            } else {
                stopLoading()
                findViewById<YTaxiSlideView>(R.id.slide_switch_view).reset()
            }
        }
        // Runs last, after both listeners are installed.
        loadOrderDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterCancelReceiver()
    }

    var departurePosition: NamePositionData? = null
    var destinationPosition: NamePositionData? = null
    /**
     * Updated on every fix, even before the departure is known, so the navigation and arrival
     * actions can use it.
     */
    var lastLocation: Location? = null
        private set
    private var lastUpdateTime: Long = 0
    /**
     * True until the first throttled fix with a known departure; that fix draws the route, and
     * later fixes only refresh the remaining-info text.
     */
    private var firstFix: Boolean = true

    override fun onLocationChanged(location: Location) {
        lastLocation = location
        // The fix is still stored above, but nothing is drawn until the order detail supplies the
        // departure point.
        if (departurePosition == null) return
        stopLoading()
        // Refresh at most once every 5 seconds
        val now = SystemClock.elapsedRealtime()
        // A fix accepted at time t means a fix at t+3000 ms returns here and one at t+5200 ms
        // passes. The first fix passes because elapsedRealtime is counted from boot.
        if (now - lastUpdateTime >= 5000) {
            lastUpdateTime = now
        } else {
            return
        }
        val currentPosition = NamePositionData(location.latitude, location.longitude)
        val departureMapPosition = NamePositionData(departurePosition!!.lat, departurePosition!!.lon)
        if (!firstFix) {
            updateRemainInfo(currentPosition, departureMapPosition)
            return
        }
        firstFix = false
        hideLoadingCenter()
        // Fits the route into a frame inset from the map view, for example width 1000 gives left
        // 100 and right 900. The top is 15% of the height, and the bottom is 87.5% of the height
        // minus the 70dp dimension.
        searchRoute(currentPosition, departureMapPosition, RectF(mapView.width * 0.1f,
                mapView.height * 0.15f,
                mapView.width * 0.9f,
                (mapView.height - resources.getDimension(R.dimen.driver_70dp)) * 0.875f))
        // Only the end marker, at the departure point, is kept on the route overlay.
        routerOverlay.addEndMarkers()
        routerOverlay.removeStartMarkers()
        setRouteEnd(departureMapPosition)
        showRouteOverlay()
        updateRemainInfo(currentPosition, departureMapPosition)
    }

    private fun updateRemainInfo(currentPosition: NamePositionData, departureMapPosition: NamePositionData) {
        requestDrivePath(currentPosition, departureMapPosition) { length, time ->
            val burr = length?.toFloat()?.div(1000)
            val value: String = java.lang.String.format("%.1f", burr)
            findViewById<TextView>(R.id.text_rematininfo_distance).text = "$value${getString(R.string.driver_mile_text)}"
            findViewById<TextView>(R.id.text_rematininfo_time).text = "$time${getString(R.string.ytaxi_navi_take_passenger_remain2)}"
        }
    }

    fun updateViews() {
        findViewById<TextView>(R.id.text_gotoaddress1).text = departurePosition?.locationName
        val userPhone = orderDetail.userPhone
        // Shows only the last four characters, for example "13800001234" gives "1234". A number of
        // four characters or fewer leaves the view's layout text.
        if (userPhone.length > 4) {
            findViewById<TextView>(R.id.ytaxi_passenger_phone).text = userPhone.substring(userPhone.length - 4)
        }
        // A tap asks the common facade for a virtual phone number for this order.
        findViewById<RelativeLayout>(R.id.ytaxi_reach_tel_group).setOnClickListener {
            YTaxiCommonFacade.getVirtualPhone(this,
                    this, orderNumber) }
        findViewById<TravelPositionLineView>(R.id.reach_client_travelpositionview)
                .setStartEndName(departurePosition?.locationName, destinationPosition?.locationName)
    }

    fun loadOrderDetail() {
        startLoading()
        dataSource.getOrderDetail(orderNumber)
                .onSuccess {
                    stopLoading()
                    orderDetail = it!!
                    // An order status of "8" closes the screen without filling in the views.
                    if (orderDetail.orderStatus == 8.toString()) {
                        finish()
                        return@onSuccess
                    }
                    // Each location field is force-unwrapped, so any missing coordinate or name
                    // throws inside this callback.
                    departurePosition = NamePositionData(orderDetail.orderLocationDto!!.departureLocationLat!!, orderDetail.orderLocationDto!!.departureLocationLon!!, orderDetail.orderLocationDto!!.departureLocationName!!)
                    destinationPosition = NamePositionData(orderDetail.orderLocationDto!!.destinationLocationLat!!, orderDetail.orderLocationDto!!.destinationLocationLon!!, orderDetail.orderLocationDto!!.destinationLocationName!!)
                    updateViews()
                }
                .onFailed { _, message ->
                    hideLoadingCenter()
                    showToast(message)
                }
                .execute(this)
    }

    /**
     * Both are lateinit, and reading one before it is assigned throws.
     */
    lateinit var orderNumber: String
    lateinit var orderDetail: OrderDetailModel

    fun loadOrderNumber() {
        // Reads the same extra key that Launcher.start writes.
        orderNumber = intent.getStringExtra("KEY_ORDER_NUMBER_STRING")
        if (null == orderNumber) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result from the navigation screen moves on to waiting; any other result
        // leaves this screen open.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            WaitingPassengerActivity.start(this, orderNumber)
            finish()
        }
    }

    fun registerCancelReceiver() {
        val intentFilter = IntentFilter("INTENT_ACTION_CANCEL_ORDER")
        registerReceiver(cancelReceiver, intentFilter)
    }

    fun unregisterCancelReceiver() {
        // Pairs with registerCancelReceiver in onCreate; calling it without a prior registration
        // makes unregisterReceiver throw.
        unregisterReceiver(cancelReceiver)
    }

    companion object Launcher {
        /**
         * Puts the order number under the key that loadOrderNumber reads.
         */
        fun start(context: Context, orderNumber: String) {
            val intent = Intent(context, ReachPassengerActivity::class.java)
            intent.putExtra("KEY_ORDER_NUMBER_STRING", orderNumber)
            context.startActivity(intent)
        }
    }
}
