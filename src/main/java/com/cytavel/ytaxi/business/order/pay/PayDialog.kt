/*
 * Bottom sheet that lets the user pick a payment channel for an amount and reports the choice
 * through onPayChannel when the pay button is tapped. Amount and balance arrive as strings and are
 * compared as floats. If the balance covers the amount, the balance channel is preselected;
 * otherwise the Ali channel is. selectedChannel is the shared state: both select methods update
 * the check marks and this value together, and the pay click reads it. The balance row can be
 * chosen only while the balance covers the amount.
 */
package com.cytavel.ytaxi.business.order.pay

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.utils.ViewUtils
import com.cytavel.ytaxi.utils.disableForOneSecond

class PayDialog(context: Context,
                private val amount: String,
                private val balance: String,
                val onPayChannel: (payChannel: Int) -> Unit) : BottomSheetDialog(context) {

    /**
     * ALI_PAY 1
     * BALANCE_PAY 3
     */
    private var selectedChannel = 3

    /**
     * The content view must be set before bindViews and setupChannelClicks, because both look up
     * views with !!.
     */
    init {
        setContentView(ViewUtils.inflateView(context, R.layout.ytaxi_dialog_pay))
        bindViews()
        setupChannelClicks()
    }

    private fun bindViews() {
        val tvPrice = findViewById<TextView>(R.id.tvPrice)!!
        tvPrice.text = StringBuffer(amount).append(context.resources.getString(R.string.driver_yuan))
            .toString()

        // For example, balance "20" with amount "25.5" selects Ali, while equal values select
        // balance.
        if (balance.toFloat() >= amount.toFloat()) {
            selectBalancePayChannel()
        } else {
            selectAliPayChannel()
        }

        val tvBalancePay = findViewById<TextView>(R.id.tvBalancePay)!!
        // The label puts fixed text around the raw balance string.
        tvBalancePay.text = StringBuffer("可用余额").append("（").append(balance).append("元）")
            .toString()

        val tvPay = findViewById<TextView>(R.id.tvPay)!!
        tvPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val tvPay = findViewById<TextView>(R.id.tvPay)!!
                tvPay.disableForOneSecond()
                // Passes the current selection, 1 or 3; the dialog is not dismissed here.
                onPayChannel(selectedChannel)
            }
        })
    }

    private fun setupChannelClicks() {
        findViewById<RelativeLayout>(R.id.rlAliPay)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    selectAliPayChannel()
                }
            })

        findViewById<RelativeLayout>(R.id.rlBalancePay)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Taps on the balance row do nothing while the balance is below the amount, so
                    // Ali stays selected.
                    if (balance.toFloat() >= amount.toFloat()) {
                        selectBalancePayChannel()
                    }
                }
            })
    }

    private fun selectAliPayChannel() {
        findViewById<ImageView>(R.id.ivBalancePay)!!
            .setImageResource(R.drawable.ytaxi_icon_pay_dialog_balance_not_enough)
        findViewById<TextView>(R.id.tvBalancePay)!!
            .setTextColor(ContextCompat.getColor(context, R.color.driver_color_666666))
        findViewById<ImageView>(R.id.ivAliCheck)!!.isSelected = true
        findViewById<ImageView>(R.id.ivBalanceCheck)!!.isSelected = false
        selectedChannel = 1
    }

    private fun selectBalancePayChannel() {
        // Restores the normal balance icon and the darker text colour.
        findViewById<ImageView>(R.id.ivBalancePay)!!.setImageResource(R.drawable.ytaxi_icon_pay_dialog_balance)
        findViewById<TextView>(R.id.tvBalancePay)!!
            .setTextColor(ContextCompat.getColor(context, R.color.driver_color_333333))
        findViewById<ImageView>(R.id.ivBalanceCheck)!!.isSelected = true
        findViewById<ImageView>(R.id.ivAliCheck)!!.isSelected = false
        selectedChannel = 3
    }

    companion object
}
