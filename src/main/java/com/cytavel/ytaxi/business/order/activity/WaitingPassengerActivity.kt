/*
 * Shows the driver's waiting screen after arriving at the pickup point: it loads the order by
 * number, draws the route from the driver's current fix to the departure point, and counts the
 * waiting time from the server's arrival timestamp. Location callbacks are ignored until the order
 * detail has set departurePosition. The first accepted fix sets up the route overlay and starts a
 * 500 ms handler loop that refreshes the waiting-time marker. The elapsed seconds kept in time
 * gate cancellation, which is only offered past 300 seconds. Sliding the switch reports the pickup
 * with the last stored fix, while a cancel broadcast simply closes the page.
 */
package com.cytavel.ytaxi.business.order.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.RectF
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.cytavel.bundlelibrary.business.presenter.common.DialogCallbacks
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.common.YTaxiCommonFacade
import com.cytavel.ytaxi.business.main.activity.MainActivity
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource
import com.cytavel.ytaxi.business.order.model.OrderDetailModel
import com.cytavel.ytaxi.map.activity.YTaxiBaseMapActivity
import com.cytavel.ytaxi.utils.DateUtils
import com.cytavel.ytaxi.widget.TitleBar
import com.cytavel.ytaxi.widget.TravelPositionLineView
import com.cytavel.ytaxi.widget.YTaxiSlideView

/**
 * 司机到达接客地点后的等待乘客页面
 */
class WaitingPassengerActivity : YTaxiBaseMapActivity() {
    companion object {
        /**
         * The order number travels under the same extra key that readOrderNumberFromIntent reads,
         * so both strings must stay in step.
         */
        fun start(context: Context, orderNumber: String) {
            val intent = Intent(context, WaitingPassengerActivity::class.java).apply {
                putExtra("KEY_ORDER_NUMBER_STRING", orderNumber)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Closes the page when an order-cancel broadcast arrives; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private val cancelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "INTENT_ACTION_CANCEL_ORDER")
                finish()
        }
    }

    private val dataSource by lazy {
        DataSourceFactory.instance.getDataSource("com.cytavel.ytaxi.business.order.YTaxiOrderDataSource") as YTaxiOrderDataSource
    }

    lateinit var orderNumber: String

    var startTime = 0L

    /**
     * Whole seconds waited so far; it only grows, and both the title bar recolor and the cancel
     * check compare it with 300.
     */
    private var time = 0L

    private var arrivalMarker: Marker? = null

    var orderDetail: OrderDetailModel? = null

    var departurePosition: NamePositionData? = null

    var destinationPosition: NamePositionData? = null

    /**
     * Last accepted fix and its elapsedRealtime stamp, used for the 5-second throttle and as the
     * pickup position in confirmPickupPassenger.
     */
    private var lastLocation: Location? = null
    private var lastLocationTime = 0L

    /**
     * Arrival time from the order detail, on the same millisecond scale as
     * System.currentTimeMillis since the tick subtracts the two; while it is zero the tick skips
     * the calculation.
     */
    var driverArriveTime = 0L
    /**
     * isfirst marks the first accepted location fix, and first marks that the title bar has not
     * yet been recolored.
     */
    private var isfirst = true
    private var first = true
    /**
     * Message 99 drives a self-repeating tick every 500 ms until onDestroy removes it.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 99){
                if (driverArriveTime != 0L) {
                    startTime = System.currentTimeMillis()
                }
                if(driverArriveTime != 0L){
                    // For example, arrival at 1,000,000 ms and a tick at 1,301,500 ms give 301
                    // seconds; the marker is only rebuilt when this count rises, so two ticks in
                    // the same second redraw once.
                    var millis:Long = (startTime-driverArriveTime)/1000
                    if(millis>time){
                        time = millis
                        // Past five minutes the right title text is recolored once, replacing the
                        // grey set in onCreate.
                        if (millis > 5* 60) {
                            if(first){
                                val titleBar = getTitleBar()
                                titleBar?.setRightTextColor(-1)
                                first = false
                            }
                        }
                        //接客地点标记，显示已等待时长
                        departurePosition?.let {
                            // The old marker is removed before a new one is added, so only one
                            // waiting label stays on the map.
                            arrivalMarker?.remove()
                            arrivalMarker = addInfoMarker(LatLng(it.lat, it.lon),
                                    DateUtils.formatDuration(time), 0.5f, 2f)
                        }
                    }
                }
                // Reschedules even when no arrival time is known, so the loop keeps polling until
                // one is.
                sendEmptyMessageDelayed(99,500)
            }


        }
    }
    /**
     * Left empty so the back key does not leave the page.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }
    override fun getLayoutResId(): Int {
        return R.layout.ytaxi_waiting_passenger
    }

    override fun shouldShowTitleBar(): Boolean = true

    override fun getTitleBar(): TitleBar? = findViewById(R.id.titleBar)

    override fun getTitleBarColor(): Int = R.color.driver_color_ff1d2533

    override fun onCreate(savedInstanceState: Bundle?) {
        // The keep-screen-on flag is added before super.onCreate so the window has it from the
        // start.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        registerCancelReceiver()
        beginLoading()
        LocationManager.getInstance().startLocation(this)

        setTitleBarBgColor(R.color.driver_color_ff1d2533)

        setTitleText(getString(R.string.ytaxi_navi_client_waiting))
        setTitleBarTextColor(R.color.white)
        getTitleBar()?.setRightTextNoImage(getString(R.string.ytaxi_order_cancel))
        getTitleBar()?.setRightTextColor(resources.getColor(R.color.alpha_darkgrey))
        // Must run before getOrderDetail below, which reads orderNumber.
        readOrderNumberFromIntent()

        val mapHolder = findViewById<FrameLayout>(R.id.map_holder)
        initMap(mapHolder)
        beginLoading()

        findViewById<YTaxiSlideView>(R.id.slide_switch_view).run {
            setText(getString(R.string.ytaxi_navi_client_take_passenger))
            setOnSlideOpenListener { confirmPickupPassenger() }
        }

        // On success this fills the positions that onLocationChanged waits for, so route drawing
        // and the timer cannot start before the detail loads.
        dataSource.getOrderDetail(orderNumber)
                .onSuccess {
                    endLoading()
                    orderDetail = it
                    driverArriveTime = orderDetail?.orderTimeDto?.driverArriveDepartureTime!!
                    departurePosition = NamePositionData(orderDetail?.orderLocationDto?.departureLocationLat!!,orderDetail?.orderLocationDto?.departureLocationLon!!,orderDetail?.orderLocationDto?.departureLocationName!!)
                    destinationPosition=NamePositionData(orderDetail?.orderLocationDto?.destinationLocationLat!!,orderDetail?.orderLocationDto?.destinationLocationLon!!,orderDetail?.orderLocationDto?.destinationLocationName!!)
                    bindTripInfo()
                }
                .onFailed { _, errMessage ->
                    onUpdate()
                    showError(errMessage)
                }
                .execute(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the tick loop so the handler no longer posts work for the finished page.
        handler.removeMessages(99)
        unregisterCancelReceiver()
    }

    private fun drawRoute(start: NamePositionData, end: NamePositionData) {
        requestDrivePath(start, end) { _, _ -> }
    }

    override fun onLocationChanged(location: Location) {
        departurePosition?.let {
            endLoading()
            // 每5秒处理一次位置
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // With fixes arriving every second, only about one in five passes this check;
            // lastLocationTime starts at zero, so the first fix normally passes.
            if (elapsedRealtime - lastLocationTime >= 5000) {
                lastLocation = location
                lastLocationTime = elapsedRealtime
                // Later fixes only redraw the drive path; the overlay setup and the timer start
                // happen once.
                if (!isfirst) {
                    drawRoute(NamePositionData(location.latitude, location.longitude),
                            NamePositionData(it.lat, it.lon))
                } else {
                    isfirst = false
                    onUpdate()
                    //开始绘制路线
                    var start = NamePositionData(location.latitude, location.longitude)
                    var end = NamePositionData(it.lat, it.lon)
                    // Keeps the route inside 10 to 90 percent of the map width and between 15
                    // percent of its height and 87.5 percent of the height above the 70dp bottom
                    // area; for a 1080×1920 map with 70dp at 210 px this gives RectF(108, 288,
                    // 972, 1496.25).
                    val boundRect = RectF(mapView.width * 0.1f,
                            mapView.height * 0.15f,
                            mapView.width * 0.9f,
                            (mapView.height - resources.getDimension(R.dimen.driver_70dp)) * 0.875f)
                    searchRoute(start, end, boundRect)
                    startRouteOverlay()
                    stopRouteOverlay()
                    setRouteStart(end)
                    showRouteOverlay()
                    drawRoute(start, end)
                    //开始计算等待时长
                    handler.sendEmptyMessageDelayed(99,500)
                }
            }
        }
    }

    override fun onMapLoaded() {
        setLocationEnabled(true)
        releaseMapHelper()
    }

    override fun onYTaxiTitleBarRightBtnClick(view: View) {
        super.onYTaxiTitleBarRightBtnClick(view)
        // time is in seconds, so cancellation is refused until more than 300 seconds of waiting
        // have been counted.
        if(time<=5*60){
            //打车等车时间未过5分钟
            showToast(getString(R.string.ytaxi_order_cancel_prompt))
        }else{
            showDialog(1, "",
                    getString(R.string.ytaxi_order_cancel_confirm_info),
                    getString(R.string.ytaxi_order_goto_wating),
                    getString(R.string.ytaxi_order_cancel),
                    { },
                    object : DialogCallbacks.CancelCallback {
                        // Only this callback sends the cancellation; on success the driver returns
                        // to the main screen and this page closes.
                        override fun onCancel() {
                            onShow()
                            dataSource
                                    .cancelOrder(orderNumber)
                                    .onSuccess {
                                        onUpdate()
                                        MainActivity.start(this@WaitingPassengerActivity)
                                        finish()
                                    }
                                    .onFailed { _, errMessage ->
                                        onUpdate()
                                        showError(errMessage)
                                    }
                                    .execute(baseContext)
                        }

                    },
                    null
            )
        }
    }

    fun registerCancelReceiver() {
        registerReceiver(cancelReceiver, IntentFilter("INTENT_ACTION_CANCEL_ORDER"))
    }

    fun unregisterCancelReceiver() {
        unregisterReceiver(cancelReceiver)
    }

    /**
     * Reads the extra written by start; finish() only schedules the close, so the rest of onCreate
     * still runs after it.
     */
    fun readOrderNumberFromIntent() {
        orderNumber = intent.getStringExtra("KEY_ORDER_NUMBER_STRING")
        if (orderNumber == null) {
            finish()
        }
    }

    /**
     * Fills the trip panel with the start and destination names. When the order carries a phone
     * number, it also shows that number's last four digits and adds a click handler that requests
     * a virtual number for the order.
     */
    fun bindTripInfo() {
        findViewById<TravelPositionLineView>(R.id.reach_client_travelpositionview)
                .setStartEndName(departurePosition?.locationName, destinationPosition?.locationName)

        var userPhone: String? = null

        orderDetail?.let {
            userPhone = it.userPhone
        }
        userPhone?.let {
            // For "13800001234" the view shows "1234"; numbers of four characters or fewer leave
            // the text unchanged, though the click handler is still attached.
            if (it.length > 4) {
                val lastPhoneNumber = it.substring(it.length - 4)
                findViewById<TextView>(R.id.ytaxi_waiting_phone).run {
                    text = lastPhoneNumber
                }
            }

            findViewById<RelativeLayout>(R.id.ytaxi_reach_tel_group).setOnClickListener {
                YTaxiCommonFacade.getVirtualPhone(this, this, orderNumber)
            }
        }

    }

    /**
     * Reports the pickup with the most recent stored fix, then hands the order to
     * DrivingPassengerActivity and closes this page.
     */
    fun confirmPickupPassenger() {
        val location = lastLocation
        // Without any accepted fix there is no position to send, so the slider is reset and
        // nothing is requested.
        if (location == null) {
            findViewById<YTaxiSlideView>(R.id.slide_switch_view).reset()
            return
        }
        beginLoading()

        dataSource.takeUser(orderNumber, NamePositionData(location.latitude, location.longitude))
                .onSuccess {
                    endLoading()
                    DrivingPassengerActivity.start(this, orderNumber)
                    finish()
                }
                .onFailed { _, errMessage ->
                    endLoading()
                    showError(errMessage)
                    // Resetting the slider lets the driver slide again after a failed request.
                    findViewById<YTaxiSlideView>(R.id.slide_switch_view).reset()
                }
                .execute(this)
    }
}
