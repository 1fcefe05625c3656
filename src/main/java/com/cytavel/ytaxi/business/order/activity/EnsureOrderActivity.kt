/*
 * Collects a trip's meter, highway, bridge and parking amounts, shows their running sum, and sends
 * them with the order number when the driver slides the switch. initData reads the operation type
 * and order number from the intent, sets the slider label, loads existing amounts when adjusting,
 * then calls bindSlideSwitch to attach the filters, text watcher and keyboard listener. The four
 * amount fields are filled by readAndValidateAmounts just before sendGathering, and the operation
 * type picks where to go after a non-null result. A failed send or a null result resets the slider
 * so it can be slid again.
 */
package com.cytavel.ytaxi.business.order.activity

import android.content.Context
import android.graphics.Rect
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.common.localmsg.LocalMsgSender
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource
import com.cytavel.ytaxi.business.order.model.OrderDetailModel
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.DecimalInputFilter
import com.cytavel.ytaxi.utils.DecimalUtils
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.utils.setGone
import com.cytavel.ytaxi.utils.setVisible
import com.cytavel.ytaxi.widget.TitleBar
import com.cytavel.ytaxi.widget.YTaxiSlideView
import org.jetbrains.anko.startActivity
import java.math.BigDecimal

/**
 * Acts as the TextWatcher for all four amount fields, so an edit in any one of them recomputes the
 * whole sum.
 */
class EnsureOrderActivity : YBaseAnimActivity(), TextWatcher {

    private var opType: String = "OP_SETTLE_ACCOUNTS_ONLINE"
    private var orderNumber: String = ""

    /**
     * Looked up once by class name from the factory on first use and cast to the order data
     * source.
     */
    private val dataSource: YTaxiOrderDataSource by lazy {
        DataSourceFactory.instance.getDataSource("com.cytavel.ytaxi.business.order.YTaxiOrderDataSource") as YTaxiOrderDataSource
    }

    /**
     * Hold the submitted amounts as text; readAndValidateAmounts sets them, with an empty field
     * stored as "0", just before sendGathering uses them.
     */
    private var meterAmount: String = ""
    private var highwayAmount: String = ""
    private var bridgeAmount: String = ""
    private var parkAmount: String = ""

    override fun getLayoutId(): Int {
        return AppResources.LayoutRes.ytaxi_activity_ensure_order
    }

    override fun initData() {
        super.initData()
        opType = intent.getStringExtra("op_type")
        orderNumber = intent.getStringExtra("order_number")
        findViewById<TextView>(AppResources.IdRes.tvSumAmount).typeface = TypefaceCache.getDefaultTypeface(this)
        // Both settle types start with a zero sum; only the adjust type pre-fills from the server,
        // and only when an order number was passed.
        when (opType) {
            "op_settle_accounts_online", "op_settle_accounts_offline" -> {
                findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).setText("发起收款")
                findViewById<TextView>(AppResources.IdRes.tvSumAmount).text = getString(AppResources.StringRes2.personal_zero_value)
            }
            "op_adjust_accounts" -> {
                findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).setText("确认修改")
                if (orderNumber.isNotEmpty()) {
                    loadOrderDetail(orderNumber)
                }
            }
        }
        // Runs after the when, so the listeners and filters are set for every operation type.
        bindSlideSwitch()
    }

    override fun getTitleType(): Int {
        return 1
    }

    override fun getTitleBar(): TitleBar {
        return findViewById(AppResources.IdRes.titleBar)
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {

    }

    /**
     * The empty body keeps the system back key from closing the screen.
     */
    override fun onBackPressed() {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Rebuilds the total from all four fields on every change rather than adjusting by the changed
     * text, so any field can be edited in any order. An empty field adds nothing and loses the
     * number typeface. For example, fields "12.5", "3", "" and "" add up to 15.5, and "15.5" is
     * passed to roundStringToTwoDecimals for display.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var total = BigDecimal("0")
        val et1 = findViewById<EditText>(AppResources.IdRes.etMeterAmount)
        if (et1.text.toString().isNotEmpty()) {
            et1.typeface = TypefaceCache.getDefaultTypeface(this)
            total = total.add(BigDecimal(et1.text.toString()))
        } else {
            et1.typeface = null
        }
        val et2 = findViewById<EditText>(AppResources.IdRes.etHighwayAmount)
        if (et2.text.toString().isNotEmpty()) {
            et2.typeface = TypefaceCache.getDefaultTypeface(this)
            total = total.add(BigDecimal(et2.text.toString()))
        } else {
            et2.typeface = null
        }
        val et3 = findViewById<EditText>(AppResources.IdRes.etBridgeAmount)
        if (et3.text.toString().isNotEmpty()) {
            et3.typeface = TypefaceCache.getDefaultTypeface(this)
            total = total.add(BigDecimal(et3.text.toString()))
        } else {
            et3.typeface = null
        }
        val et4 = findViewById<EditText>(AppResources.IdRes.etParkAmount)
        if (et4.text.toString().isNotEmpty()) {
            et4.typeface = TypefaceCache.getDefaultTypeface(this)
            total = total.add(BigDecimal(et4.text.toString()))
        } else {
            et4.typeface = null
        }
        findViewById<TextView>(AppResources.IdRes.tvSumAmount).text = DecimalUtils.roundStringToTwoDecimals(total.toPlainString())
    }

    /**
     * The slide listener reads the fields at slide time, so the amounts sent are whatever the
     * fields hold when the slide completes.
     */
    private fun bindSlideSwitch() {
        setupKeyboardListener()
        setupAmountFilters()

        findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).setOnSlideOpenListener {
            // Resetting the slider on a failed check lets the driver fix the amounts and slide
            // again without a request being sent.
            if (!readAndValidateAmounts()) {
                findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).reset()
                return@setOnSlideOpenListener
            }
            showLoading()
            dataSource.sendGathering(orderNumber,
                    meterAmount, highwayAmount, bridgeAmount, parkAmount)
                    .onSuccess {
                        hideLoading()
                        // A null result resets the slider so the user can slide again.
                        if (it != null) {
                            when (opType) {
                                "op_settle_accounts_online" -> {
                                    FinishTravelBillActivity.start(this@EnsureOrderActivity, orderNumber)
                                    finish()
                                }
                                "op_settle_accounts_offline" -> {
                                    PayByQRCodeActivity.launch(this@EnsureOrderActivity, 1001, orderNumber)
                                    finish()
                                }
                                "op_adjust_accounts" -> {
                                    // The adjusted total is taken from the sum label, so it is the
                                    // displayed text rather than a value recomputed from the
                                    // fields.
                                    LocalMsgSender.sendPayAmountUpdate(this@EnsureOrderActivity, orderNumber,
                                            findViewById<TextView>(AppResources.IdRes.tvSumAmount).text.toString())
                                    finish()
                                }
                            }
                        } else {
                            findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).reset()
                        }
                    }
                    .onFailed { _, msg ->
                        hideLoading()
                        showToast(msg)
                        run {
                            findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).reset()
                        }
                    }
                    .execute(this)
        }
    }

    private fun setupAmountFilters() {
        // Each field gets its own filter instance with the same 1e7 argument.
        findViewById<EditText>(AppResources.IdRes.etMeterAmount).filters = arrayOf(DecimalInputFilter(1e7))
        findViewById<EditText>(AppResources.IdRes.etHighwayAmount).filters = arrayOf(DecimalInputFilter(1e7))
        findViewById<EditText>(AppResources.IdRes.etBridgeAmount).filters = arrayOf(DecimalInputFilter(1e7))
        findViewById<EditText>(AppResources.IdRes.etParkAmount).filters = arrayOf(DecimalInputFilter(1e7))
        // Registering the activity itself as the watcher routes every field's edits into
        // onTextChanged.
        findViewById<EditText>(AppResources.IdRes.etMeterAmount).addTextChangedListener(this)
        findViewById<EditText>(AppResources.IdRes.etHighwayAmount).addTextChangedListener(this)
        findViewById<EditText>(AppResources.IdRes.etBridgeAmount).addTextChangedListener(this)
        findViewById<EditText>(AppResources.IdRes.etParkAmount).addTextChangedListener(this)
    }

    private fun setupKeyboardListener() {
        val activityRootView = this@EnsureOrderActivity.window.decorView
        // Runs on every layout pass of the window and compares the visible frame with the full
        // window height to detect the keyboard.
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            this@EnsureOrderActivity.window.decorView.getWindowVisibleDisplayFrame(r)
            val screenHeight = this@EnsureOrderActivity.window.decorView.height

            // A visible frame below 80% of the window height means the soft keyboard is shown
            if (r.bottom - r.top < screenHeight * 0.8) {
                findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).setGone()
                // Only the lower three fields scroll the view to the bottom of the parking row;
                // the meter field is left where it is.
                if (findViewById<EditText>(AppResources.IdRes.etHighwayAmount).isFocused ||
                        findViewById<EditText>(AppResources.IdRes.etBridgeAmount).isFocused ||
                        findViewById<EditText>(AppResources.IdRes.etParkAmount).isFocused) {
                    findViewById<ScrollView>(AppResources.IdRes.scrollView)
                            .smoothScrollTo(0, findViewById<ConstraintLayout>(AppResources.IdRes.clParkAmount).bottom)
                }
            } else {
                // The slider reappears 100 ms after the keyboard closes, and every field loses
                // focus so the next layout pass does not scroll again.
                findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).postDelayed({
                    findViewById<YTaxiSlideView>(AppResources.IdRes.slideSwitchView).setVisible()
                }, 100)
                findViewById<EditText>(AppResources.IdRes.etMeterAmount).clearFocus()
                findViewById<EditText>(AppResources.IdRes.etHighwayAmount).clearFocus()
                findViewById<EditText>(AppResources.IdRes.etBridgeAmount).clearFocus()
                findViewById<EditText>(AppResources.IdRes.etParkAmount).clearFocus()
            }
        }
    }

    /**
     * Only the meter amount must be positive; the other three may be zero. An empty meter field
     * becomes "0", whose value 0.0 fails the check and shows the prompt.
     */
    private fun readAndValidateAmounts(): Boolean {
        meterAmount = findViewById<EditText>(AppResources.IdRes.etMeterAmount).text.toString().defaultOnEmpty()
        highwayAmount = findViewById<EditText>(AppResources.IdRes.etHighwayAmount).text.toString().defaultOnEmpty()
        bridgeAmount = findViewById<EditText>(AppResources.IdRes.etBridgeAmount).text.toString().defaultOnEmpty()
        parkAmount = findViewById<EditText>(AppResources.IdRes.etParkAmount).text.toString().defaultOnEmpty()
        if (meterAmount.toDouble() <= 0) {
            showToast(getString(AppResources.StringRes2.ensure_valid_amount_prompt))
            return false
        }
        return true
    }

    /**
     * A null result leaves the fields empty; a failure only shows the message.
     */
    private fun loadOrderDetail(orderNumber: String) {
        dataSource.getOrderDetail(orderNumber)
                .onSuccess {
                    it?.let { fillAmountFields(it.orderAmountDto!!) }
                }
                .onFailed { _, msg ->
                    showToast(msg)
                }
                .execute(this)
    }

    /**
     * The stored total is shown first. Any setText made after the watcher is attached runs
     * onTextChanged again, which replaces that total with the sum of the fields.
     */
    private fun fillAmountFields(dto: OrderDetailModel.Companion.OrderAmountDto) {
        findViewById<TextView>(AppResources.IdRes.tvSumAmount).text = dto.driverTotalAmount
        findViewById<EditText>(AppResources.IdRes.etMeterAmount)
                .setText(dto.driverMeterAmount)
        // Optional amounts that are zero or not numeric leave their field empty, so the hint shows
        // instead of "0".
        if (isPositiveAmount(dto.driverTollAmount)) {
            findViewById<EditText>(AppResources.IdRes.etHighwayAmount)
                    .setText(dto.driverTollAmount)
        }
        if (isPositiveAmount(dto.driverPontageAmount)) {
            findViewById<EditText>(AppResources.IdRes.etBridgeAmount)
                    .setText(dto.driverPontageAmount)
        }
        if (isPositiveAmount(dto.driverParkingAmount)) {
            findViewById<EditText>(AppResources.IdRes.etParkAmount)
                    .setText(dto.driverParkingAmount)
        }
    }

    /**
     * "5.00" gives true; "0", "-1" and text such as "abc", whose parse error is caught, give
     * false.
     */
    private fun isPositiveAmount(s: String): Boolean {
        return try {
            s.toDouble() > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun String.defaultOnEmpty(): String {
        return if (isEmpty()) {
            "0"
        } else {
            this
        }
    }

    companion object {
        /**
         * Puts the operation type and order number into the extras that initData reads back under
         * the same keys.
         */
        fun start(context: Context, op: String, orderNumber: String) {
            context.startActivity<EnsureOrderActivity>("op_type" to op, "order_number" to orderNumber)
        }
    }
}
