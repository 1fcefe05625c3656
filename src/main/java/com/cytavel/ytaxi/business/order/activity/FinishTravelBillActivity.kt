/*
 * Shows the bill for a finished trip and then returns to the main screen by itself. initData reads
 * the order number from the intent and loads the order detail through the data source. On a
 * non-null result, bindOrderDetail fills the status, the amount and the detail link, then posts
 * returnHomeTask on a main-thread handler to run after three seconds. Both the title-bar back
 * button and onDestroy remove that same task, so it cannot start MainActivity after the user has
 * already left or the activity is gone.
 */
package com.cytavel.ytaxi.business.order.activity

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.main.activity.MainActivity
import com.cytavel.ytaxi.business.order.YTaxiOrderDataSource
import com.cytavel.ytaxi.business.order.model.OrderDetailModel
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.utils.disableForOneSecond
import com.cytavel.ytaxi.widget.TitleBar
import kotlinx.android.synthetic.main.ytaxi_activity_finish_travel_bill.*
import org.jetbrains.anko.startActivity

class FinishTravelBillActivity : YBaseAnimActivity() {
    /**
     * The same instance is posted and removed, so it must stay one object for removeCallbacks to
     * find the pending post.
     */
    private var returnHomeTask = object : Runnable {
        override fun run() {
            MainActivity.start(this@FinishTravelBillActivity)
            finish()
        }
    }
    /**
     * The data source is looked up by its class-name string on first use in initData, and the `as`
     * cast throws if the factory returns another type.
     */
    private val dataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.order.YTaxiOrderDataSource") as YTaxiOrderDataSource
    }
    /**
     * Bound to the main looper, so returnHomeTask runs on the UI thread, where starting an
     * activity and calling finish are done.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var orderNumber = ""

    companion object {
        fun start(context: Context, orderNumber: String) {
            // The "order_number" key must match the key read back in initData.
            context.startActivity<FinishTravelBillActivity>("order_number" to orderNumber)
        }
    }


    override fun getLayoutId(): Int = AppResources.LayoutRes.ytaxi_activity_finish_travel_bill

    override fun getTitleBar(): TitleBar = findViewById<TitleBar>(AppResources.IdRes.titleBar)

    override fun getThemeRes(): Int = AppResources.StyleRes.driver_theme_dark

    override fun initData() {
        super.initData()
        orderNumber = intent.getStringExtra("order_number")
        // With an empty order number no request is sent, so nothing is bound and no automatic
        // return is scheduled.
        if (orderNumber.isNotEmpty()) {
            dataSource.getOrderDetail(orderNumber)
                    .onSuccess {
                        // A null success result leaves the layout defaults and also skips the
                        // automatic return.
                        if (null != it) {
                            bindOrderDetail(it)
                        }
                    }
                    .onFailed { _, msg -> showError(msg) }
                    .execute(this@FinishTravelBillActivity)
        }
    }

    private fun bindOrderDetail(orderDetailModel: OrderDetailModel) {
        // Only status "7" switches the icon and text; any other status keeps what the layout
        // shows.
        if (orderDetailModel.orderStatus == 7.toString()) {
            ivStatus.setImageDrawable(getDrawable(AppResources.DrawableRes.icon_pay_status_ok))
            tvStatus.text = getString(AppResources.StringRes2.bill_has_paid)
        }
        //字体
        tvAmount.typeface = TypefaceCache.getDefaultTypeface(this@FinishTravelBillActivity)

        // The amount string is shown as received, with no DecimalUtils formatting applied.
        tvAmount.text = orderDetailModel.orderAmountDto?.driverTotalAmount

        tvAmountDetail.setOnClickListener {
            // Blocks repeated taps for a second so one tap cannot open several detail screens.
            tvAmountDetail.disableForOneSecond()
            orderDetailModel.orderAmountDto?.let {
                AmountDetailActivity.start(this, it)
            }
        }
        // The return timer starts only after a successful bind, so a failed load keeps the user on
        // this screen.
        scheduleAutoReturn()
    }

    //3秒后返回首页
    private fun scheduleAutoReturn() {
        handler.postDelayed(returnHomeTask, 3000)
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: android.view.View) {
        // Cancelling first stops the delayed task from starting MainActivity a second time after
        // this manual return.
        handler.removeCallbacks(returnHomeTask)
        MainActivity.start(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(returnHomeTask)
    }

}
