/*
 * Shows the payment screen for one order: the driver's total is shown with Alipay and WeChat QR
 * codes to scan, a cash panel, and a way for the driver to pay on the passenger's behalf. initData
 * reads the launch extras, then loads the order detail and wallet info, and registers two
 * receivers that reload the detail or re-check status. Each detail load fetches both QR images and
 * rebinds the pay-for-passenger button. Paying on the passenger's behalf uses either wallet
 * balance or an offline Alipay flow run on a worker thread. An Alipay success starts a polling
 * countdown, and the screen finishes once the order status reads 7.
 */
package com.cytavel.ytaxi.business.order.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.View

import com.alipay.sdk.app.PayTask
import com.cytavel.bundlelibrary.business.presenter.common.DialogCallbacks
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.pay.alipay.util.PayResult
import com.cytavel.ytaxi.business.common.localmsg.LocalMsgSender
import com.cytavel.ytaxi.business.main.activity.MainActivity
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource
import com.cytavel.ytaxi.business.order.model.QRCodePayResult
import com.cytavel.ytaxi.business.order.pay.PayDialog
import com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource
import com.cytavel.ytaxi.business.personal.model.GetWalletInfoModel
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.Base64ImageUtils
import com.cytavel.ytaxi.utils.CityUtils
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.utils.disableForOneSecond
import com.cytavel.ytaxi.utils.setGone
import com.cytavel.ytaxi.utils.setVisible
import com.cytavel.ytaxi.widget.TitleBar

import kotlinx.android.synthetic.main.ytaxi_activity_pay_by_qrcode.*

import org.jetbrains.anko.startActivity

/**
 * 二维码支付界面
 */
class PayByQRCodeActivity : YBaseAnimActivity() {
    /**
     * Entry source: 1001 (also the default) sends the title-bar back button to MainActivity and
     * success to FinishTravelBillActivity; 1002 sends success to FinishTravelRouteActivity; any
     * other value only finishes.
     */
    private var fromFlag:Int = 1001

    /**
     * Set once in initData; used as the key for every order query and to filter local messages
     * meant for other orders.
     */
    private var orderNumber:String = ""

    /**
     * 钱包信息
     */
    private var walletInfo: GetWalletInfoModel? = null

    /**
     * 代客支付dialog
     */
    private var payDialog: PayDialog? = null
    /**
     * 二维码支付结果BroadcastReceiver
     */
    private val qrCodePayResultReceiver = object : BroadcastReceiver() {
        // An intent without a QRCodePayResult extra is dropped. A paySuccess result only triggers
        // a status check, which finishes the screen only when the server reports status 7; any
        // other result reloads the detail, which also re-fetches both QR codes.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == "QRCODE.PAY.RESULT.ACTION") {
                val result = intent.getSerializableExtra("qrcodePayResult") as? QRCodePayResult ?: return
                if (result.type == "paySuccess") {
                    refreshOrderStatus()
                } else {
                    loadOrderDetail()
                }
            }
        }
    }

    /**
     * Set to false while an Alipay payment is being confirmed, so onBackPressed swallows back
     * presses; the countdown's onFinish sets it back to true.
     */
    private var backAllowed = true

    /**
     * Registered through LocalBroadcastManager. It acts only when the OrderNumber extra equals
     * this screen's order and the type is LocalMsg_UpdatePayAmount; the detail reload then
     * refreshes the amount and both QR codes.
     */
    private val changeAmountBroadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val type = intent.getStringExtra("LocalMsgType")
                val orderNumber = intent.getStringExtra("OrderNumber")
                if (this@PayByQRCodeActivity.orderNumber == orderNumber) {
                    when (type) {
                        "LocalMsg_UpdatePayAmount" -> loadOrderDetail()
                    }
                }
            }
        }
    }

    /**
     * Looked up by class-name key on first use; the hard cast throws ClassCastException if the
     * factory returns another type.
     */
    private val orderDataSource: YTaxiOrderDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.order.YTaxiOrderDataSource") as YTaxiOrderDataSource
    }

    private val personalDataSource: YTaxiPersonalDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource") as YTaxiPersonalDataSource
    }

    /**
     * Holds the Base64 image string from the last successful Alipay fetch, decoded for display
     * whenever Alipay is the selected method.
     */
    private var aliQrCodeUrl: String = ""

    private var wxQrCodeUrl: String = ""

    /**
     * 定时器
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Callers open this screen only through launch, which puts the two extras that initData reads
     * back.
     */
    companion object Launcher {
        /**
         * 启动界面
         */
        fun launch(context: Context, fromFlag:Int, orderNumber: String) {
            context.startActivity<PayByQRCodeActivity>(
                    "FROM_FLAG" to fromFlag, "ORDER_NUMBER" to orderNumber)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ytaxi_activity_pay_by_qrcode
    }

    override fun getTitleType(): Int {
        return 1
    }

    override fun getTitleBar(): TitleBar {
        return titleBar
    }

    override fun initData() {
        super.initData()
        fromFlag = intent.getIntExtra("FROM_FLAG", 1001)
        orderNumber = intent.getStringExtra("ORDER_NUMBER")
        // Order matters: setupTitleBar selects Alipay before any QR string has arrived, so the
        // fetch callbacks must repaint the image later if Alipay is still selected.
        setupTitleBar()
        bindClickListeners()
        loadData()
        registerReceivers()
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        // For 1001 the home screen is started without finishing this activity; for other sources
        // the activity just closes.
        if (fromFlag == 1001) {
            MainActivity.start(this)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receivers registered in initData and stops any running countdown, so its
        // onFinish cannot show a dialog on a destroyed activity.
        unregisterReceivers()
        cancelPayCountDown()
    }

    override fun onBackPressed() {
        if (backAllowed) {
            super.onBackPressed()
        }
    }

    private fun loadData() {
        loadOrderDetail()
        loadWalletInfo()
    }

    /**
     * Every successful load re-fetches both QR codes with the current amount and replaces the
     * pay-for-passenger click listener. A null model changes nothing, and a failure only shows the
     * message.
     */
    private fun loadOrderDetail() {
        orderDataSource.getOrderDetail(orderNumber)
                .onSuccess { model ->
                    model?.run {
                        // A missing amount DTO leaves the amount text empty and passes an empty
                        // amount to the QR and payment requests.
                        val payAmount = model.orderAmountDto?.driverTotalAmount ?: ""
                        tvAmount.text = payAmount
                        tvAmount.typeface = TypefaceCache.getDefaultTypeface(this@PayByQRCodeActivity)
                        // payId is read from the detail model through the run receiver, not from a
                        // field of this activity.
                        fetchAliPayQrCode(payId,payAmount,resolveCurrentCity() ?: "")
                        fetchWxPayQrCode(payId,payAmount,resolveCurrentCity() ?: "")
                        bindPassengerPayButton(payId,payAmount)
                    }
                }
                .onFailed { _, m -> showError(m) }
                .execute(this)
    }

    /**
     * Returns "" when no city is stored; otherwise the stored city, or the default city if the
     * stored one is null. Callers still map a null result to "".
     */
    private fun resolveCurrentCity(): String? {
        return if (CityUtils.hasCity(this)) (if (CityUtils.getCity(this) != null) CityUtils.getCity(this)
                else CityUtils.getDefaultCity()) else ""
    }

    private fun setupTitleBar() {
        // Alipay is highlighted on open, so the QR panel is visible before either image has
        // loaded.
        selectPayType(170)
        if (fromFlag == 1001) {
            titleBar.setLeftTextColor(ContextCompat.getColor(this, R.color.driver_color_white))
            titleBar.setLeftTextWithImage(getString(R.string.ytaxi_return_home),
                    R.drawable.icon_back_white)
        }
    }

    private fun bindClickListeners() {
        llAliPay.setOnClickListener {
            selectPayType(170)
        }
        llWXPay.setOnClickListener {
            selectPayType(187)
        }
        llCashPay.setOnClickListener {
            selectPayType(204)
        }
        tvFixFare.setOnClickListener {
            // Blocking clicks for a second keeps a quick double tap from opening the fare-adjust
            // screen twice.
            tvFixFare.disableForOneSecond()
            EnsureOrderActivity.start(this, "op_adjust_accounts", orderNumber)
        }
    }

    /**
     * 切换支付方式：170 支付宝，187 微信，204 现金
     */
    private fun selectPayType(type: Int) {
        var qrCode = ""
        // Each branch bolds and darkens the chosen label, greys the other two and flags only the
        // chosen icon as selected. The fetch callbacks read that icon flag to decide which image
        // to paint.
        when (type) {
            170 -> {
                // If this row is already selected, the method returns before touching any view.
                if (llAliPay.isSelected) {
                    return
                }
                ivAliIcon.isSelected = true
                ivWXIcon.isSelected = false
                ivCashIcon.isSelected = false
                tvAliPay.setTextColor(ContextCompat.getColor(this, R.color.driver_color_black))
                tvWXPay.setTextColor(ContextCompat.getColor(this, R.color.driver_color_666666))
                tvCashPay.setTextColor(ContextCompat.getColor(this, R.color.driver_color_666666))
                tvAliPay.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvWXPay.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvCashPay.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                qrCode = aliQrCodeUrl
            }

            187 -> {
                if (llWXPay.isSelected) {
                    return
                }
                ivAliIcon.isSelected = false
                ivWXIcon.isSelected = true
                ivCashIcon.isSelected = false
                tvAliPay.setTextColor(ContextCompat.getColor(this, R.color.driver_color_666666))
                tvWXPay.setTextColor(ContextCompat.getColor(this, R.color.driver_color_black))
                tvCashPay.setTextColor(ContextCompat.getColor(this, R.color.driver_color_666666))
                tvAliPay.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvWXPay.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvCashPay.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                qrCode = wxQrCodeUrl
            }

            204 -> {
                if (llCashPay.isSelected) {
                    return
                }
                ivAliIcon.isSelected = false
                ivWXIcon.isSelected = false
                ivCashIcon.isSelected = true
                tvAliPay.setTextColor(ContextCompat.getColor(this, R.color.driver_color_666666))
                tvWXPay.setTextColor(ContextCompat.getColor(this, R.color.driver_color_666666))
                tvCashPay.setTextColor(ContextCompat.getColor(this, R.color.driver_color_black))
                tvAliPay.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvWXPay.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvCashPay.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            else -> return
        }
        // Alipay (170) and WeChat (187) show the QR panel with the decoded image; cash (204) hides
        // it and shows the cash panel. Unknown codes returned earlier without changing anything.
        if (type != 204) {
            ivQRCode.setImageBitmap(Base64ImageUtils.decodeBase64Image(qrCode))
            clQRCode.setVisible()
            clPayByCash.setGone()
        } else {
            clQRCode.setGone()
            clPayByCash.setVisible()
        }
    }

    private fun fetchAliPayQrCode(payId: String, amount: String,cityCode: String) {
        orderDataSource.getAliPayQrCode(payId,amount,cityCode)
                .onSuccess {
                    // The string is always stored, but the image is repainted only while Alipay is
                    // selected, so a late reply cannot overwrite a visible WeChat code.
                    if (it != null) {
                        aliQrCodeUrl = it.qrCodeUrl
                        if (ivAliIcon.isSelected) {
                            ivQRCode.setImageBitmap(Base64ImageUtils.decodeBase64Image(aliQrCodeUrl))
                        }
                    }
                }
                .onFailed { type, message -> showError(message) }
                .execute(this)
    }

    private fun fetchWxPayQrCode(payId: String, amount: String, cityCode: String) {
        orderDataSource.getWXPayQrCode(payId, amount, cityCode)
                .onSuccess {
                    // Mirrors the Alipay fetch: store the string, and repaint only while the
                    // WeChat icon is selected.
                    if (it != null) {
                        wxQrCodeUrl = it.qrCodeUrl
                        if (ivWXIcon.isSelected) {
                            ivQRCode.setImageBitmap(Base64ImageUtils.decodeBase64Image(wxQrCodeUrl))
                        }
                    }
                }
                .onFailed { type, message -> showError(message) }
                .execute(this)
    }

    private fun loadWalletInfo() {
        personalDataSource.getWalletInfo()
                .onSuccess {
                    // Until this succeeds walletInfo stays null, and tapping the pay-for-passenger
                    // button does nothing.
                    if (it != null) {
                        walletInfo = it
                    }
                }
                .onFailed { _, m -> showError(m) }
                .execute(this)
    }

    private fun bindPassengerPayButton(payId:String,amount:String) {
        // The dialog is kept in a field so the Alipay success path can dismiss it later. Option 1
        // starts the offline Alipay flow, 3 pays from balance, and any other value is ignored.
        btnPayForPassenger.setOnClickListener {
            if (walletInfo != null) {
                // 1：线下支付，3：余额支付
                payDialog = PayDialog(this, amount, walletInfo!!.withdrawAccount) {
                    when (it) {
                        1 -> fetchOffLinePayUrl(payId,amount)

                        3 -> payByBalance(payId,amount)

                        else -> {
                        }
                    }
                }
                payDialog?.show()
            }
        }
    }

    /**
     * Two-step flow: first fetch the Alipay action URL, then submit the offline payment to it. A
     * null response or null URL stops silently with no message.
     */
    private fun fetchOffLinePayUrl(payId:String, amount: String) {
        orderDataSource.getOffLinePayUrl()
                .onSuccess {
                    val url = it?.aliAction
                    if (url != null) {
                        requestOffLinePay(url, payId, amount)
                    }
                }
                .onFailed { _, m -> showError(m) }
                .execute(this)
    }

    private fun requestOffLinePay(url: String,payId:String, amount: String) {
        orderDataSource.offLinePay(url, payId, amount, "1")
                .onSuccess {
                    // PayTask.pay blocks until the Alipay flow returns, so it runs on a new
                    // thread. Every UI change is posted back with runOnUiThread.
                    val payRunnable = Runnable {
                        val alipay = PayTask(this@PayByQRCodeActivity)
                        val result = alipay.pay(it?.orderInfo)
                        val payResult = PayResult(result)
                        val resultStatus = payResult.resultStatus
                        // Only result status "9000" counts as success here; it closes the dialog,
                        // shows a non-cancelable loading view, locks back navigation and starts
                        // polling. Any other status shows the result's memo.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            runOnUiThread {
                                payDialog?.dismiss()
                                showLoading(getString(R.string.ytaxi_sdk_pay_result_querying), false)
                                backAllowed = false
                                startPayCountDown()
                            }
                        } else {
                            runOnUiThread { showError(payResult.memo) }
                        }
                    }
                    Thread(payRunnable).start()
                }
                .onFailed { _, m -> showMessage(m) }
                .execute(this)
    }

    private fun payByBalance(payId:String, amount: String) {
        orderDataSource.balancePay(payId, amount)
                .onSuccess {
                    // Balance payment is treated as complete at once: other screens are told the
                    // pay status changed, then the activity routes by fromFlag and finishes.
                    LocalMsgSender.sendPayStatusUpdate(this, orderNumber)
                    finishWithResult()
                }
                .onFailed { _, m -> showError(m) }
                .execute(this)
    }

    private fun registerReceivers() {
        // The QR result receiver listens to system-wide broadcasts, while amount changes arrive
        // only through the app-local broadcast manager.
        registerReceiver(qrCodePayResultReceiver, IntentFilter("QRCODE.PAY.RESULT.ACTION"))
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(changeAmountBroadReceiver, IntentFilter("intent_action_local_msg"))
    }

    private fun unregisterReceivers() {
        unregisterReceiver(qrCodePayResultReceiver)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(changeAmountBroadReceiver)
    }

    /**
     * Starts the follow-up screen chosen by fromFlag before closing; for flags other than 1001 and
     * 1002 it only finishes.
     */
    private fun finishWithResult() {
        when (this.fromFlag) {
            1001 -> {
                FinishTravelBillActivity.start(this, this.orderNumber)
            }

            1002 -> {
                FinishTravelRouteActivity.launch(this, this.orderNumber)
            }

            else -> {
            }
        }
        finish()
    }

    private fun startPayCountDown() {
        // The null check keeps a second call from starting a parallel timer while one is already
        // running.
        if (countDownTimer == null) {
            // The timer runs 15 s and ticks about every 2 s; each tick re-queries the order
            // status. A status-7 reply finishes the activity, and onDestroy then cancels the
            // timer.
            countDownTimer = object : CountDownTimer(15_000, 2_000) {
                override fun onFinish() {
                    // On timeout, the loading view is hidden and back navigation unlocked, and a
                    // warning dialog asks the user to confirm. Confirming just closes the screen
                    // without routing by fromFlag.
                    cancelPayCountDown()
                    hideLoading()
                    backAllowed = true
                    showConfirmDialog(getString(R.string.ytaxi_warning_pay_query_15seconds),
                            getString(R.string.driver_ensure),
                            object : DialogCallbacks.ConfirmCallback {
                                override fun onConfirm() {
                                    finish()
                                }
                            })
                }

                override fun onTick(millisUntilFinished: Long) {
                    refreshOrderStatus()
                }
            }
            countDownTimer!!.start()
        }
    }

    private fun cancelPayCountDown() {
        countDownTimer?.cancel()
        // Clearing the field lets a later startPayCountDown create a fresh timer.
        countDownTimer = null
    }

    /**
     * The status arrives as a string and is compared with "7". Failures are ignored because this
     * runs on every countdown tick and after QR success broadcasts, so one failed query is simply
     * retried by the next call.
     */
    fun refreshOrderStatus() {
        orderDataSource.getOrderDetail(this.orderNumber)
                .onSuccess {
                    // 订单状态为7时视为支付完成
                    if (it != null && it.orderStatus == 7.toString()) {
                        LocalMsgSender.sendPayStatusUpdate(this, orderNumber)
                        finishWithResult()
                    }
                }.onFailed { _, _ -> }
                .execute(this)
    }
}
