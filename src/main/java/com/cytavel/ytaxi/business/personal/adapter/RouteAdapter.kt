/*
 * Binds one trip row of a list adapter from a trace record: the order time, start and end names,
 * an offline marker, the driver's amount and an order status label. convert passes each row to
 * bindTraceItem, which looks up the row's views in the recycled holder and rewrites them. Amount
 * visibility is set first from whether the amount string is empty, and the status switch that
 * follows can hide it again.
 */
package com.cytavel.ytaxi.business.personal.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.personal.model.GetDrivingTraceListModel
import com.cytavel.ytaxi.utils.DateUtils
import com.cytavel.ytaxi.utils.DecimalUtils
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.utils.gone
import com.cytavel.ytaxi.utils.invisible
import com.cytavel.ytaxi.utils.visible
import com.cytavel.ytaxi.widget.TravelPositionLineView

/**
 * resId is the row layout and list holds the trace records; BaseQuickAdapter inflates the rows and
 * calls convert for each position.
 */
class RouteAdapter(resId: Int, list: ArrayList<GetDrivingTraceListModel.Companion.TraceRecordDto>)
    : BaseQuickAdapter<GetDrivingTraceListModel.Companion.TraceRecordDto, BaseViewHolder>(resId, list) {

    override fun convert(helper: BaseViewHolder?, item: GetDrivingTraceListModel.Companion.TraceRecordDto?) {
        bindTraceItem(helper,item)
    }

    /**行程条目Bind*/
    protected fun bindTraceItem(helper: BaseViewHolder?, dto: GetDrivingTraceListModel.Companion.TraceRecordDto?) {
        // A null holder binds nothing, and a null record leaves the row showing whatever the
        // previous bind wrote into it.
        helper?.let {
            val tvTime = helper.getView<TextView>(AppResources.IdRes.tvTime)
            val tvOffline = helper.getView<TextView>(AppResources.IdRes.tvOffline)
            val tvStatus = helper.getView<TextView>(AppResources.IdRes.tvStatus)
            val tvPrice = helper.getView<TextView>(AppResources.IdRes.tvPrice)
            // The typeface is applied on every bind, using the adapter's mContext.
            tvPrice.typeface = TypefaceCache.getDefaultTypeface(mContext)
            val travelView = helper.getView<TravelPositionLineView>(AppResources.IdRes.travelView)
            val tvYuan = helper.getView<TextView>(AppResources.IdRes.tvYuan)

            dto?.let {
                // Uses the relative date format, unlike the short date format used for bill rows.
                tvTime.text = DateUtils.formatRelativeDateTime(it.orderTime)
                // Both location names go to the custom line widget in a single call.
                travelView.setStartEndName(it.departureLocation,it.destinationLocation)

                // Only orderResource 2 shows the offline marker; any other value makes it
                // invisible rather than gone, so its space stays reserved and the row layout does
                // not shift.
                if (it.orderResource == 2){
                    tvOffline.visible()
                }else{
                    tvOffline.invisible()
                }

                // An empty string hides the amount and its currency label with gone, so they take
                // no space; any other string goes through roundAndStripZeros, and if that turns
                // "25.00" into "25", the row shows "25".
                if(it.driverTotalAmount.isNotEmpty()){
                    tvPrice.text = DecimalUtils.roundAndStripZeros(it.driverTotalAmount)
                    tvPrice.visible()
                    tvYuan.visible()
                }else{
                    tvPrice.gone()
                    tvYuan.gone()
                }
                // This must run after the price block. Status 5 hides a price that was just shown,
                // while status 6 has the same text but keeps it. Values outside 1..8 clear
                // the text of tvStatus.
                when(it.orderStatus){
                    // Statuses 1 to 4, 7 and 8 all use the grey color and differ only in their
                    // text.
                    1 ->{
                        tvStatus.text = "待接单"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,AppResources.StyleRes2.driver_color_999999))
                    }
                    2 ->{
                        tvStatus.text = "待接驾"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,AppResources.StyleRes2.driver_color_999999))
                    }
                    3 ->{
                        tvStatus.text = "已到达上车"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,AppResources.StyleRes2.driver_color_999999))
                    }
                    4 ->{
                        tvStatus.text = "行程中"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,AppResources.StyleRes2.driver_color_999999))
                    }
                    5 ->{
                        tvStatus.text = "未支付"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,AppResources.StyleRes2.driver_color_blue))
                        // The amount and its currency label are hidden together, so the label
                        // never shows without the amount.
                        tvPrice.gone()
                        tvYuan.gone()
                    }
                    6 ->{
                        tvStatus.text = "未支付"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,AppResources.StyleRes2.driver_color_blue))
                    }
                    7 ->{
                        tvStatus.text = "已完成"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,AppResources.StyleRes2.driver_color_999999))
                    }
                    8 ->{
                        tvStatus.text = "已取消"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,AppResources.StyleRes2.driver_color_999999))
                    }
                    else ->{
                        tvStatus.text = ""
                    }
                }
            }

        }
    }
}
