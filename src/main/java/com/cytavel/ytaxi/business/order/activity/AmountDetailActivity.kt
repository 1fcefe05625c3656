/*
 * Shows the amount breakdown of an order. start puts the amount object into the intent as the
 * "detail" extra, and initData reads it back and calls setupAmounts. setupAmounts shows the total
 * and adds one list row for each charge that parses as a positive number. Each row's value is the
 * amount string with the yuan resource string appended. The coupon row is shown as a negative
 * value in its own colour. A button at the bottom passes this activity to the common facade to get
 * the service phone.
 */
package com.cytavel.ytaxi.business.order.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.common.YTaxiCommonFacade
import com.cytavel.ytaxi.business.order.adapter.AmountDetailAdapter
import com.cytavel.ytaxi.business.order.model.AmountItem
import com.cytavel.ytaxi.business.order.model.OrderDetailModel
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.widget.TitleBar
import org.jetbrains.anko.startActivity

class AmountDetailActivity : YBaseAnimActivity() {

    /**
     * Filled from the "detail" extra in initData, before setupAmounts reads it.
     */
    private var orderAmount: OrderDetailModel.Companion.OrderAmountDto?= null
    /**
     * Starts empty and gets rows only in setupAmounts, in a fixed order: meter, toll, parking,
     * pontage, coupon.
     */
    private val adapter = AmountDetailAdapter(R.layout.ytaxi_item_expenses_list, ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.ytaxi_activity_amount_detail;
    }

    override fun initData() {
        super.initData()
        // The key "detail" must match the one used in start.
        orderAmount = intent.getSerializableExtra("detail") as OrderDetailModel.Companion.OrderAmountDto
        setupAmounts()
    }

    override fun getTitleBarBgColor() = R.color.driver_color_white

    override fun getTitleBar() = findViewById<TitleBar>(R.id.titleBar)

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }

    private fun setupAmounts() {
        findViewById<RecyclerView>(R.id.rvAmountDetail).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvAmountDetail).adapter = adapter
        orderAmount?.let {
            findViewById<TextView>(R.id.tvAmountValue).typeface = TypefaceCache.getDefaultTypeface(this)
            // The total is shown as received, without the yuan suffix that the item rows get.
            findViewById<TextView>(R.id.tvAmountValue).text = it.driverTotalAmount

            // Zero, negative or unparseable amounts add no row; for example, "0.00" is skipped,
            // while "12.5" becomes "12.5" followed by the yuan string.
            if (isPositiveAmount(it.driverMeterAmount)) {
                adapter.addData(AmountItem("计价器金额", it.driverMeterAmount + getString(R.string.driver_yuan)))
            }
            if (isPositiveAmount(it.driverTollAmount)) {
                adapter.addData(AmountItem("高速费", it.driverTollAmount + getString(R.string.driver_yuan)))
            }
            if (isPositiveAmount(it.driverParkingAmount)) {
                adapter.addData(AmountItem("停车费", it.driverParkingAmount + getString(R.string.driver_yuan)))
            }
            if (isPositiveAmount(it.driverPontageAmount)) {
                adapter.addData(AmountItem("路桥费", it.driverPontageAmount + getString(R.string.driver_yuan)))
            }
            // The coupon gets a leading minus and a separate colour; for example, "5" shows as
            // "-5" plus the yuan string.
            if (isPositiveAmount(it.couponAmount)) {
                adapter.addData(
                        AmountItem(
                                "优惠券金额",
                                "-${it.couponAmount}${getString(R.string.driver_yuan)}",
                                R.color.driver_color_FF5600
                        )
                )
            }
        }

        findViewById<TextView>(R.id.btnAuthentication).setOnClickListener { YTaxiCommonFacade.getServicePhone(this, this) }
    }

    private fun isPositiveAmount( amount : String ) : Boolean {
        var flag = false
        try {
            flag =  amount.toDouble() > 0
        }catch (e : Exception){
            e.printStackTrace()
        }
        return flag
    }

    companion object Launcher {

        /**
         * The amount object travels as a serializable extra under "detail", which initData reads
         * back.
         */
        fun start(context: Context, detail: OrderDetailModel.Companion.OrderAmountDto) {
            context.startActivity<AmountDetailActivity>("detail" to detail)
        }
    }
}
