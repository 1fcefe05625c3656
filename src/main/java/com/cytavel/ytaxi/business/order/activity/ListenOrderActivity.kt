/*
 * Shows an incoming taxi order offer to the driver and lets them grab it, reject it or let it time
 * out. Each time an order is loaded from the intent, it fills the distance labels and route names,
 * and it speaks a summary aloud if the voice-notice preference is on. A main-thread handler drives
 * two timed messages. Message 99 repeats every 100 ms to count down a 3-second lock on the
 * take-order button and then wires that button to snatchOrder. Message 100 closes the screen after
 * 15 seconds. A successful grab starts the position-update service and opens
 * ReachPassengerActivity. A new intent replaces the order and restarts both timers.
 */
package com.cytavel.ytaxi.business.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.basebundle.prefs.PreferenceHelper
import com.cytavel.taxi.ytaxitts.TtsManager
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.main.model.OrderNotifyDetail
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource
import com.cytavel.ytaxi.business.order.model.GrabOrderResult
import com.cytavel.ytaxi.business.order.service.UpdateTaxiPositionsService
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.widget.TravelPositionLineView
import java.io.Serializable

/**
 * 接单界面页面
 */
class ListenOrderActivity : YBaseAnimActivity() {


    /**
     * These lateinit fields are assigned only in loadOrderFromIntent, and only when the order
     * detail is present, so reading them before that throws.
     */
    lateinit var startPos: NamePositionData
    lateinit var endPos: NamePositionData
    var orderDetail: OrderNotifyDetail? = null
        private set
    /**
     * This is the elapsedRealtime value at the last order load and the base for the 3-second
     * button countdown.
     */
    var startTime: Long = 0
        private set
    var orderNum: String = ""
        private set
    /**
     * Both distances are divided by 1000 for display with one decimal, so 2350 shows as 2.4.
     */
    private var pathDistance: Float = 0.toFloat()
    var userDistance: Float = 0.toFloat()
        private set
    /**
     * Set on the first tap so further taps are ignored while the grab request is running.
     */
    private var isRequesting = false

    companion object {

        /**
         * The FLAG_ACTIVITY_NEW_TASK flag lets this be called from a non-activity context, and the
         * extra keys must match those read in loadOrderFromIntent.
         */
        fun start(context: Context, orderdetail: OrderNotifyDetail, pathDistance: Float, userDistance: Float) {
            val intent = Intent(context, ListenOrderActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("KEY_ORDER_DETAIL", orderdetail as Serializable)
            intent.putExtra("KEY_ORDER_PATHDIS", pathDistance)
            intent.putExtra("KEY_ORDER_USERDIS", userDistance)
            context.startActivity(intent)
        }

    }

    /**
     * Looked up by class-name string on first use; the cast throws if the factory returns another
     * type.
     */
    private val dataSource: YTaxiOrderDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.order.YTaxiOrderDataSource") as YTaxiOrderDataSource
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so these
     * messages run on the UI thread and can touch views.
     */
    private var handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                99 -> {

                    val current = SystemClock.elapsedRealtime()
                    // The count uses integer division of the elapsed milliseconds: after 1200 ms
                    // it shows 3 - 1 = 2, and after 2950 ms it shows 3 - 2 = 1. From 3000 ms on,
                    // this branch stops reposting, so the listener is set once per load.
                    if (current >= startTime + 3000) {
                        findViewById<Button>(R.id.btn_take_order).setTextColor(ContextCompat.getColor(this@ListenOrderActivity, R.color.white))

                        findViewById<Button>(R.id.btn_take_order).setOnClickListener {

                            if (isRequesting)
                                return@setOnClickListener
                            isRequesting = true

                            //停止语音播报
                            stopVoice()
                            showLoading()

                            //抢单
                            val detail = orderDetail
                            if (detail != null) {
                                // The user distance is sent divided by 1000, together with the
                                // taxi position carried in the order detail.
                                dataSource.snatchOrder(orderNum,
                                        userDistance / 1000,
                                        detail.taxiPosition).onSuccess { t: GrabOrderResult? ->
                                    hideLoading()

                                    // The service gets the locally loaded order number, while the
                                    // next screen uses the number returned in the grab result.
                                    UpdateTaxiPositionsService.start(applicationContext, orderNum)

                                    //打开去接载乘客界面
                                    openReachPassenger(t?.orderNum!!)
                                    this@ListenOrderActivity.finish()

                                }.onFailed { errorCode, msg: String? ->
                                    this@ListenOrderActivity.hideLoading()
                                    //抢单失败展示提示对话框
                                    val builder: HMUIDialogHelper.Builder01 = HMUIDialogHelper.Builder01(this@ListenOrderActivity)
                                    // If no message is given, the title shows the text "null",
                                    // because toString is called on a null String?.
                                    builder.setTitle(msg.toString())
                                    val button: IDialogContentProvider.ButtonParams = IDialogContentProvider.ButtonParams()
                                    button.text = getString(R.string.ytaxi_order_know_btn)
                                    button.type = 0
                                    // The dialog's only button closes the screen, so a failed grab
                                    // ends the offer.
                                    button.clickListener = View.OnClickListener { this@ListenOrderActivity.finish() }
                                    builder.addButton(button)
                                    val dialog = builder.build()
                                    dialog.show()

                                }.execute(applicationContext)
                            }
                        }

                        findViewById<Button>(R.id.btn_take_order).isEnabled = true
                        findViewById<Button>(R.id.btn_take_order).setText(R.string.ytaxi_navi_listen_button_text)
                    } else {
                        // While locked, the button uses a dimmed text colour and its label shows
                        // the seconds left.
                        findViewById<Button>(R.id.btn_take_order).setTextColor(ContextCompat.getColor(this@ListenOrderActivity, R.color.driver_color_4DFFFFFF))
                        val count = 3 - (current - startTime) / 1000
                        findViewById<Button>(R.id.btn_take_order).text = String.format(getString(R.string.ytaxi_navi_listen_button_textformater), count)
                        // The handler reposts itself every 100 ms until the 3 seconds have passed.
                        sendEmptyMessageDelayed(99, 100)
                    }
                }
                100 -> {
                    //15s 自动关闭接单界面
                    this@ListenOrderActivity.finish()
                }
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ytaxi_activity_listen_oder
    }


    fun openReachPassenger(orderNumber: String) {
        //打开接载客户界面
        ReachPassengerActivity.start(this, orderNumber)
    }

    override fun getPageMode(): Int {
        return 1
    }

    /**
     * The keep-screen-on flag is added before super.onCreate, so it applies from the first frame.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate because loadOrderFromIntent looks up views.
        loadOrderFromIntent()
        val typeface = TypefaceCache.getDefaultTypeface(this)
        findViewById<TextView>(R.id.order_mile_total).typeface = typeface
        findViewById<TextView>(R.id.order_client_mile_total).typeface = typeface

        findViewById<ImageView>(R.id.order_icon_close).setOnClickListener {
            //关闭了接单界面 相当于拒绝订单
            //停止语音播报
            stopVoice()
            showLoading()
            // The screen finishes on both success and failure; a failure also shows the server
            // message first.
            dataSource.closeOrder(orderNum).onSuccess {
                hideLoading()
                finish()
            }.onFailed { _, msg: String? ->
                hideLoading()
                showMessage(msg)
                finish()
            }.execute(this)
        }
        // Starts the countdown, together with the 15-second auto-close below.
        handler.sendEmptyMessageDelayed(99, 100)
        //15秒接单弹窗未操作，关闭接单界面
        handler.sendEmptyMessageDelayed(100, 15 * 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending messages stops the handler from updating views or calling finish
        // after the activity is destroyed.
        handler.removeMessages(99)
        handler.removeMessages(100)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent is needed so that loadOrderFromIntent reads the new extras through intent.
        setIntent(intent)
        handler.removeMessages(99)
        handler.removeMessages(100)
        // The button is disabled again because message 99 re-enables it only once the new 3-second
        // lock has passed.
        findViewById<Button>(R.id.btn_take_order).isEnabled = false
        loadOrderFromIntent()
        handler.sendEmptyMessageDelayed(99, 100)
        handler.sendEmptyMessageDelayed(100, 15 * 1000)
    }

    override fun onStop() {
        super.onStop()
        // Speech stops whenever the screen leaves view, not only when it is destroyed.
        stopVoice()
    }

    private fun stopVoice() {
        TtsManager.getDefaultEngine().stop()
    }

    fun loadOrderFromIntent() {
        // The safe cast yields null when the extra is missing or of another type.
        orderDetail = intent.getSerializableExtra("KEY_ORDER_DETAIL") as? OrderNotifyDetail
        if (orderDetail == null) {
            // finish does not return from this method, which is why the null check is repeated
            // below.
            finish()
        }
        if (null != orderDetail) {
            startPos = orderDetail!!.startPostion
            endPos = orderDetail!!.endPosition
            orderNum = orderDetail!!.orderNum
            pathDistance = intent.getFloatExtra("KEY_ORDER_PATHDIS", 0f)
            userDistance = intent.getFloatExtra("KEY_ORDER_USERDIS", 0f)
            // Resetting this value restarts the 3-second countdown for each loaded order.
            startTime = SystemClock.elapsedRealtime()

            findViewById<TextView>(R.id.order_mile_total).text = String.format("%.1f", pathDistance / 1000)
            findViewById<TextView>(R.id.order_client_mile_total).text = String.format("%.1f", userDistance / 1000)


            // The spoken summary fills the format string with the user distance and the start and
            // end location names.
            val msg = String.format(getString(R.string.ytaxi_graborder_notify_info), String.format("%.1f", userDistance / 1000), startPos.locationName, endPos.locationName)

            // the settings screen's voice-notice switch (on unless turned off)
            if (PreferenceHelper.getInstance(this).getBoolean("isOpenVoiceNotice", true)) {
                val engine = TtsManager.getDefaultEngine()
                engine.speak(msg)
            }

            findViewById<TravelPositionLineView>(R.id.travelpositionview).setStartEndName(startPos.locationName, endPos.locationName)

        }
    }


}
