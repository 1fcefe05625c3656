/*
 * Shows the driver the trip from pickup to the passenger's destination and ends in settlement. The
 * order number comes from the launching intent, and the order detail it loads fills departure,
 * destination and the online flag. The flag picks the header layout and how location fixes are
 * handled. Offline orders only recenter the map. Online orders draw the route once and refresh the
 * remaining distance and time at most every five seconds. Sliding the arrive switch, an OK result
 * from navigation, or a meter-finish intent all lead to settleAndFinish, which needs
 * orderDetailModel to be loaded first.
 */
package com.cytavel.ytaxi.business.order.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.location.Location
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.navi.model.NaviLatLng
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource
import com.cytavel.ytaxi.business.order.model.OrderDetailModel
import com.cytavel.ytaxi.business.order.model.OrderResource
import com.cytavel.ytaxi.business.order.service.UpdateTaxiPositionsService
import com.cytavel.ytaxi.map.activity.YTaxiBaseMapActivity
import com.cytavel.ytaxi.map.activity.YTaxiNaviActivity
import com.cytavel.ytaxi.widget.TitleBar
import com.cytavel.ytaxi.widget.YTaxiSlideView
import java.io.Serializable

/**
 * 载客前往目的地
 */
class DrivingPassengerActivity : YTaxiBaseMapActivity(){


    /**
     * Set from the loaded order's resource; until then it stays true, so early location fixes take
     * the online branch.
     */
    var online = true
    private var orderNumber = ""
    var departure: NamePositionData?  = null
    var destination: NamePositionData? = null
    /**
     * One-shot flag for the first location fix after the map is ready: it triggers the single
     * camera move (offline) or the route drawing (online), then stays false.
     */
    private var initPending = true
    lateinit var orderDetailModel: OrderDetailModel
    var mediaPlayer: MediaPlayer? = null
    var location: Location? = null
    /**
     * Elapsed-realtime time of the last accepted online fix; starting at 0 lets the first fix
     * through.
     */
    private var lastUpdateTime = 0L
    private val dataSource by lazy {
        DataSourceFactory.instance.getDataSource("com.cytavel.ytaxi.business.order.YTaxiOrderDataSource") as YTaxiOrderDataSource
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the screen stays on while the driver is driving.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        playArrivalSound()
        LocationManager.getInstance().startLocation(this)
        setTitleBarBgColor(R.color.driver_color_ff1d2533)
        val playBoyTitle = getString(R.string.ytaxi_navi_dring_client)
        setTitleText(playBoyTitle)
        setTitleBarTextColor(R.color.white)
        readOrderNumber()
        val mapHolder = findViewById<FrameLayout>(R.id.map_holder)
        initMap(mapHolder)
        val arriveView = findViewById<YTaxiSlideView>(R.id.slide_switch_view)

        // Reports arrival with the driver's latest fix; on failure or missing data the switch is
        // reset so the driver can slide again.
        arriveView.setOnSlideOpenListener {
            showLoading()
            val currentLocation = location
            // The order detail loads asynchronously, so a slide before it arrives, or before any
            // fix, just resets the switch.
            if (this@DrivingPassengerActivity::orderDetailModel.isInitialized && currentLocation != null) {
                var orderDetail = orderDetailModel
                dataSource.driveArriveDestination(
                    orderDetail.orderNum,
                    NamePositionData(currentLocation.latitude, currentLocation.longitude)
                ).onSuccess {
                    // Only after the server accepts arrival does the screen move on to settlement.
                    UpdateTaxiPositionsService.start(this@DrivingPassengerActivity, "")
                    hideLoading()
                    settleAndFinish()
                }.onFailed { exeption, code ->
                    dismissProgress()
                    showToast(code)

                    arriveView.reset()
                }.execute(this@DrivingPassengerActivity)
            } else {
                hideLoading()
                arriveView.reset()
            }
        }
        showLoading()
        dataSource.getOrderDetail(orderNumber).onSuccess {
            hideLoading()
            orderDetailModel = it!!
            // Decides both the header stub inflated below and whether onLocationChanged draws a
            // route.
            online = orderDetailModel.orderResource == OrderResource.ONLINE
            // Every coordinate and name is forced with !!, so a missing field throws inside this
            // callback.
            departure = NamePositionData(orderDetailModel.orderLocationDto?.departureLocationLat!!,orderDetailModel.orderLocationDto?.departureLocationLon!!,orderDetailModel.orderLocationDto?.departureLocationName!!)
            destination = NamePositionData(
                orderDetailModel.orderLocationDto?.destinationLocationLat!!,
                orderDetailModel.orderLocationDto?.destinationLocationLon!!,
                orderDetailModel.orderLocationDto?.destinationLocationName!!)
            // This second loading indicator is cleared by hideLoading in onLocationChanged when
            // the next fix arrives.
            showLoading()
            setLocationEnabled(true)
            if (online) {
                showOnlineHeader()
            } else {
                // Offline orders get a header without the navigation entry or remaining-route
                // text.
                findViewById<ViewStub>(R.id.reach_header_viewstub_offline).inflate()
            }
        }.onFailed { exeption, code ->
            dismissProgress()
            showToast(code)
            finish()
        }.execute(this)
    }

    private fun showOnlineHeader() {
        findViewById<ViewStub>(R.id.reach_header_viewstub_online).inflate()
        findViewById<TextView>(R.id.text_gotoaddress1).text = destination?.locationName
        findViewById<RelativeLayout>(R.id.navi_groupview).setOnClickListener {
            destination?.let {
                // Without a fix yet, the click does nothing.
                val current = location ?: return@let
                val s = arrayListOf(NaviLatLng(current.latitude, current.longitude))
                val e = arrayListOf(NaviLatLng(it.lat, it.lon))
                val intent = Intent(this, YTaxiNaviActivity::class.java)
                intent.putExtra(YTaxiNaviActivity.openEmulatorKey, false)
                intent.putParcelableArrayListExtra(YTaxiNaviActivity.startPointsKey, s)
                intent.putParcelableArrayListExtra(YTaxiNaviActivity.endPointsKey, e)
                intent.putExtra(YTaxiNaviActivity.naviTypeKey, YTaxiNaviActivity.targetNaviType)
                // The full order detail travels to the navigation screen alongside the start and
                // end points.
                intent.putExtra(YTaxiNaviActivity.orderDetailKey, orderDetailModel as Serializable)
                intent.putExtra(YTaxiNaviActivity.targetAddressKey, it.locationName)
                // Request code 9999 is matched in onActivityResult, where RESULT_OK goes straight
                // to settlement.
                startActivityForResult(intent, 9999)
            }
        }
    }

    private fun readOrderNumber() {
        orderNumber = intent.getStringExtra("KEY_ORDER_NUMBER_STRING")

        // An empty order number leaves nothing to load, so the screen closes.
        if (orderNumber.isEmpty()) finish()
    }

    private fun settleAndFinish() {
        // Picks the settlement operation passed to EnsureOrderActivity, e.g. an ONLINE order gives
        // op_settle_accounts_online.
        val module = if (orderDetailModel.orderResource == OrderResource.ONLINE)
            "op_settle_accounts_online" else "op_settle_accounts_offline"

        EnsureOrderActivity.start(this, op = module, orderNumber = orderNumber)
        // Closes this screen so settlement replaces it.
        finish()
    }

    private fun playArrivalSound() {
        // Runs on a background thread so creating the player does not block onCreate; on
        // completion the player is released and the field cleared.
        Thread {
            mediaPlayer = MediaPlayer.create(this, R.raw.hellocar)
            mediaPlayer?.setOnCompletionListener { mp ->
                mp.release()
                mediaPlayer = null

            }
            mediaPlayer?.start()
        }.start()
    }

    /**
     * 向司机展示到目的地的路线
     *
     * @param carLocation 车辆当前位置
     * @param destination 目的地坐标
     */
    private fun showRemainingRoute(carLocation: NamePositionData, destination: NamePositionData) {
        requestDrivePath(carLocation, destination) { distance, duration ->
            if (online) {
                // Divides the distance by 1000 and keeps one decimal, e.g. 12345 becomes "12.3",
                // then the unit text is appended.
                val mileageFormat = String.format("%.1f", distance?.toFloat()?.div(1000L))
                val mileageString =
                    StringBuffer(mileageFormat).append(getString(R.string.driver_mile_text)).toString()
                findViewById<TextView>(R.id.text_rematininfo_distance).text = mileageString
                // The duration string is shown as given, followed by the remaining-time suffix
                // text.
                val durationString = StringBuffer(duration).append(getString(R.string.ytaxi_navi_take_passenger_remain2)).toString()
                findViewById<TextView>(R.id.text_rematininfo_time).text = durationString
            }
        }
    }

    override fun getLayoutId() = R.layout.ytaxi_driving_passenger
    override fun getTitleBar(): TitleBar? = findViewById(R.id.titleBar)
    fun isMapEnabled() = true
    override fun getStatusBarColor() = R.color.driver_color_ff1d2533
    /**
     * Empty on purpose-free grounds of behaviour: back does nothing, so the trip screen can only
     * be left through settlement or finish.
     */
    override fun onBackPressed() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            settleAndFinish()
        }
    }

    /**
     * Enables location once the map is loaded, so fixes start arriving and the camera is centered.
     */
    override fun onMapLoaded() {
        setLocationEnabled(true)
        moveToCurrentLocation()
    }
    override fun onLocationChanged(location: Location) {
        // Kept even before the map is ready, so the slide switch and navigation can use the latest
        // fix.
        this.location = location
        hideLoading()
        if (!mapReady) return
        // Offline orders never draw a route: the first fix moves the camera, and every fix
        // recenters the map.
        if (!online) {
            if (initPending) {
                initPending = false
                moveToCurrentLocation()
            }
            updateMapCenter(NamePositionData(location.latitude, location.longitude))
            return
        }

        this.destination?.let { target ->
            val updateInterval = 1000L * 5//更新间隔时间 单位:毫秒
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastUpdateTime >= updateInterval) {
                lastUpdateTime = currentTime

                val departure: NamePositionData
                val destination: NamePositionData
                // Both branches build the same points from the fix and the target; only the first
                // accepted fix also sets up the route overlay.
                if (!initPending) {
                    departure = NamePositionData(location.latitude,location.longitude)
                    destination = NamePositionData(target.lat, target.lon)
                } else {
                    initPending = false
                    dismissProgress()
                    departure = NamePositionData(location.latitude,location.longitude)
                    destination = NamePositionData(target.lat, target.lon)

                    // The rectangle spans 10% to 90% of the map width and 15% to 87.5% of its
                    // height, e.g. 108 to 972 on a 1080-pixel-wide map.
                    val marginLeft = mapView.width * 0.1f
                    val marginTop = mapView.height * 0.15f
                    val marginRight = mapView.width * 0.9f
                    val marginBottom = mapView.height * 0.875f
                    val margin = RectF(marginLeft, marginTop, marginRight, marginBottom)
                    searchRoute(departure, destination, margin)
                    // Clears old end markers before setting the start and end of this route.
                    routerOverlay.removeEndMarkers()
                    setRouteStart(departure)
                    setRouteEnd(destination)//显示目的地
                    showRouteOverlay()
                }

                // Runs on every accepted fix, including the first one, to refresh the distance and
                // time text.
                showRemainingRoute(departure, destination)

            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only a true meter-finish extra triggers settlement; any other new intent is ignored.
        val isAccountByMeter = intent?.getBooleanExtra("KEY_ORDER_FINISH_BY_METERDEVICE", false)!!
        when (isAccountByMeter) {
            true -> settleAndFinish()
            else -> {
            }
        }
    }

    companion object {
        /**
         * Puts the order number under the key that readOrderNumber reads back.
         */
        fun start(context: Context, orderNumber: String) {
            val intent = Intent(context, DrivingPassengerActivity::class.java)
            intent.putExtra("KEY_ORDER_NUMBER_STRING", orderNumber)
            context.startActivity(intent)
        }
    }
}
