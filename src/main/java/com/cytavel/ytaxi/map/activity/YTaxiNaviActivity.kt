/*
 * Hosts a turn-by-turn navigation screen for a taxi order and reports to the order data source
 * when the driver arrives. onCreate reads the route points, order detail, navi type and target
 * address from the launching intent and feeds them to the embedded YTaxiNaviCustomView, whose
 * lifecycle this activity forwards. LocationManager pushes fixes into currentLocation, and sliding
 * the switch sends the latest fix to either the destination or the departure report. A successful
 * report finishes with RESULT_OK. A failed one shows a toast and resets the slider, and a
 * cancel-order broadcast closes the screen at any time.
 */
package com.cytavel.ytaxi.map.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.LocationSource
import com.amap.api.navi.model.NaviLatLng
import com.cytavel.bundlelibrary.business.view.MidToast
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.navi.custom.YTaxiNaviCustomView
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource
import com.cytavel.ytaxi.business.order.model.OrderDetailModel
import com.cytavel.ytaxi.widget.YTaxiSlideView

class YTaxiNaviActivity : Activity(), LocationSource.OnLocationChangedListener {
    companion object {
        val openEmulatorKey = "navi_open_emulator"
        val startPointsKey = "navi_start_points"
        val endPointsKey = "navi_end_points"
        /**
         * The navi type extra selects the mode: only targetNaviType (2) means driving to the
         * destination, and any other value, including the default 1, means heading to the
         * departure point.
         */
        val naviTypeKey = "KEY_NAVI_TYPE"
        val targetNaviType = 2
        val defaultNaviType = 1
        val targetAddressKey = "KEY_NAVI_TARGETADDR"
        val orderDetailKey = "KEY_ORDER_DETAIL"

        /**
         * Puts only the emulator flag and the two point lists into the intent; the order detail,
         * navi type and target address extras read by onCreate are not set here.
         */
        fun start(c: Context,
                      startpoints: ArrayList<NaviLatLng>,
                      endpoints: ArrayList<NaviLatLng>,
                      openEmulator: Boolean) {
            val intent = Intent(c, YTaxiNaviActivity::class.java).apply {
                putExtra(openEmulatorKey, openEmulator)
                putParcelableArrayListExtra(startPointsKey, startpoints)
                putParcelableArrayListExtra(endPointsKey, endpoints)
            }
            c.startActivity(intent)
        }
    }

    /**
     * The data source is looked up by class name on first use, which is the first arrival report.
     */
    private val dataSource: YTaxiOrderDataSource by lazy {
        DataSourceFactory.instance.getDataSource<YTaxiOrderDataSource>("com.cytavel.ytaxi.business.order.YTaxiOrderDataSource")
    }

    private var naviType = defaultNaviType

    /**
     * Closes the screen when an order-cancel broadcast arrives; any other action is ignored.
     */
    private val cancelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (intent.action == "INTENT_ACTION_CANCEL_ORDER") {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(AppResources.LayoutRes.ytaxi_activity_navi_layout)
        LocationManager.getInstance().startLocation(this)
        LocationManager.getInstance().addListener(this)
        // The receiver is registered before the early return below because onDestroy unregisters
        // it unconditionally, and unregistering a receiver that was never registered throws.
        registerCancelReceiver()
        val intent = intent
        val openEmulator = intent.getBooleanExtra(openEmulatorKey, false)
        if (openEmulator) {
            // The emulator is switched on before the route points are added and before the view's
            // onCreate runs.
            findViewById<YTaxiNaviCustomView>(AppResources.IdRes.navi_view).openNaviByEmulator()
        }
        // The safe cast yields null both when the extra is missing and when it has another type.
        orderDetail = intent.getSerializableExtra(orderDetailKey) as? OrderDetailModel
        if (orderDetail == null) {
            //出错了
            finish()
            return
        }
        val startPoints = intent.getParcelableArrayListExtra<NaviLatLng>(startPointsKey)
        val endPoints = intent.getParcelableArrayListExtra<NaviLatLng>(endPointsKey)
        findViewById<YTaxiNaviCustomView>(AppResources.IdRes.navi_view).addNaviPointList(startPoints, endPoints)
        // The view's onCreate runs after the point lists have been handed to it.
        findViewById<YTaxiNaviCustomView>(AppResources.IdRes.navi_view).onCreate(savedInstanceState)
        naviType = intent.getIntExtra(naviTypeKey, defaultNaviType)
        // In destination mode the passenger phone group and its divider are hidden, and the slider
        // and client-type labels switch to destination wording.
        if (naviType == targetNaviType) {
            findViewById<View>(AppResources.IdRes.ytaxi_navi_tel_group).visibility = View.GONE
            findViewById<View>(AppResources.IdRes.reach_clientinfobar_line).visibility = View.GONE
            findViewById<YTaxiSlideView>(AppResources.IdRes.slide_switch_view).setText(getString(AppResources.StringRes.ytaxi_navi_reach_target_pos))
            findViewById<TextView>(AppResources.IdRes.navi_client_type).setText(AppResources.StringRes.ytaxi_navi_drive_type)
        }
        val targetAddress = intent.getStringExtra(targetAddressKey)
        // A missing address extra gives null, which TextView shows as empty text.
        findViewById<TextView>(AppResources.IdRes.navi_client_address).setText(targetAddress)
        findViewById<ImageView>(AppResources.IdRes.navi_icon_close).setOnClickListener {
            // Closing by the icon reports RESULT_CANCELED to the caller.
            setResult(android.app.Activity.RESULT_CANCELED)
            finish()
        }
        // Sliding confirms arrival at the destination or at the departure point, depending on the navi type
        findViewById<YTaxiSlideView>(AppResources.IdRes.slide_switch_view).setOnSlideOpenListener {
            if (getNaviType() == targetNaviType) {
                reportArriveDestination()

            } else {
                reportArriveDeparture()
            }

        }
        findViewById<RelativeLayout>(AppResources.IdRes.ytaxi_navi_tel_group).setOnClickListener(View.OnClickListener {
            val orderDetail = getOrderDetail()
            if (orderDetail == null) return@OnClickListener
            val intent = Intent()
            intent.action = Intent.ACTION_CALL
            // Dials the order's userPhone directly with ACTION_CALL, which needs the CALL_PHONE
            // permission.
            intent.data = Uri.parse("tel:" + orderDetail.userPhone)
            startActivity(intent)
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards destroy to the navigation view, then drops the broadcast receiver and the
        // location listener registered in onCreate.
        findViewById<YTaxiNaviCustomView>(AppResources.IdRes.navi_view).onDestroy()
        unregisterCancelReceiver()
        LocationManager.getInstance().removeListener(this)
    }

    protected fun showToast(msg: String) {
        // Skips toasts once the activity is finishing, and skips empty messages, such as a null
        // error text mapped to "".
        if (isFinishing) {
            return
        }
        if (TextUtils.isEmpty(msg)) {
            return
        }
        try {
            // Any exception thrown while building or showing the toast is caught and printed, so
            // it cannot crash the screen.
            val toast = MidToast.makeText(this, msg, 0)
            if (toast != null) {
                toast.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var currentLocation: Location? = null
    override fun onLocationChanged(location: Location?) {
        // Keeps only the latest fix, which may be null; the arrival reports read it at the moment
        // of sliding.
        this.currentLocation = location
    }

    override fun onResume() {
        super.onResume()
        findViewById<YTaxiNaviCustomView>(AppResources.IdRes.navi_view).onResume()
    }

    override fun onStart() {
        super.onStart()
        findViewById<YTaxiNaviCustomView>(AppResources.IdRes.navi_view).onStart()
    }

    private var orderDetail: OrderDetailModel? = null
    fun getOrderDetail(): OrderDetailModel? {
        return orderDetail
    }

    fun registerCancelReceiver() {
        val filter = IntentFilter("INTENT_ACTION_CANCEL_ORDER")
        registerReceiver(cancelReceiver, filter)
    }

    fun unregisterCancelReceiver() {
        unregisterReceiver(cancelReceiver)
    }

    /**
     * Reports arrival at the destination with the latest fix. It does nothing without an order,
     * and resets the slider so the driver can retry when no fix has come in yet.
     */
    fun reportArriveDestination() {
        val order = orderDetail
        if (order == null) {
            return
        }
        val location = currentLocation
        if (location == null) {
            findViewById<YTaxiSlideView>(AppResources.IdRes.slide_switch_view).reset()
            return
        }
        dataSource.driveArriveDestination(order.orderNum,
                NamePositionData(location.latitude,
                        location.longitude)).onSuccess() {
            // On success the caller gets RESULT_OK and the screen closes.
            setResult(android.app.Activity.RESULT_OK)
            finish()
        }.onFailed { errorCode, errorMsg ->
            setResult(android.app.Activity.RESULT_CANCELED)
            showToast(errorMsg ?: "")
            findViewById<YTaxiSlideView>(AppResources.IdRes.slide_switch_view).reset()
        }
                .execute(this)

    }

    /**
     * Same flow as reportArriveDestination, but it calls the departure-arrival request, used when
     * the navi type is not targetNaviType.
     */
    fun reportArriveDeparture() {
        val order = orderDetail
        if (order == null) {
            return
        }
        val location = currentLocation
        if (location == null) {
            findViewById<YTaxiSlideView>(AppResources.IdRes.slide_switch_view).reset()
            return
        }
        dataSource.driverArriveDeparture(order.orderNum,
                NamePositionData(location.latitude,
                        location.longitude)).onSuccess() {
            setResult(android.app.Activity.RESULT_OK)
            finish()
        }.onFailed { errorCode, errorMsg ->
            setResult(android.app.Activity.RESULT_CANCELED)
            showToast(errorMsg ?: "")
            findViewById<YTaxiSlideView>(AppResources.IdRes.slide_switch_view).reset()
        }
                .execute(this)
    }

    /**
     * Read by the slide listener to pick which arrival report to send.
     */
    fun getNaviType(): Int {
        return naviType
    }
}
