/*
 * Binds one account-entry row of a list adapter: the entry's catalog code picks a fixed
 * description, a sign and a color for its amount, and for catalog "21" a status label below it.
 * convert is the adapter's per-row callback and passes each row to bindDealItem, which fills four
 * text views in the recycled row holder. Rows are reused, so every bind hides the label and sets
 * the amount color again before any branch can change them.
 */
package com.cytavel.ytaxi.business.personal.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.personal.model.GetDriverDealDetailListModel
import com.cytavel.ytaxi.utils.DateUtils
import com.cytavel.ytaxi.utils.DecimalUtils
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.utils.gone
import com.cytavel.ytaxi.utils.visible

/**
 * resId is the row layout and list holds the entries; both go straight to BaseQuickAdapter, which
 * inflates the rows and calls convert for each position.
 */
class BillAdapter(resId: Int, list: ArrayList<GetDriverDealDetailListModel.Companion.DriverDealDetailModel>)
    : BaseQuickAdapter<GetDriverDealDetailListModel.Companion.DriverDealDetailModel, BaseViewHolder>(resId, list) {

    override fun convert(helper: BaseViewHolder?, item: GetDriverDealDetailListModel.Companion.DriverDealDetailModel?) {
        bindDealItem(helper,item)
    }

    /**账单条目Bind*/
    protected fun bindDealItem(helper: BaseViewHolder?, model: GetDriverDealDetailListModel.Companion.DriverDealDetailModel?) {
        // A null holder binds nothing, and a null model leaves the row's views as the previous
        // bind left them, since every write sits inside model?.let.
        helper?.let {
            val tvDesc = helper.getView<TextView>(AppResources.IdRes.tvDesc)
            val tvTime = helper.getView<TextView>(AppResources.IdRes.tvTime)
            val tvValue = helper.getView<TextView>(AppResources.IdRes.tvValue)
            // The typeface is applied on every bind, not only when the row is first inflated, so
            // each bind asks TypefaceCache again with the adapter's mContext.
            tvValue.typeface = TypefaceCache.getDefaultTypeface(mContext)

            val tvProgress = helper.getView<TextView>(AppResources.IdRes.tvProgress)

            model?.let {
                // Codes are matched as exact strings, and any code outside the six listed gets an
                // empty description; the sign logic below treats such codes as income.
                tvDesc.text = when(model.smallCatalog){
                    "11"-> "接单收入"
                    "12"-> "接单奖励"
                    "13"-> "接单提成"
                    "14"-> "接单活动奖励"
                    "21"-> "余额提现"
                    "22"-> "线下订单支付"
                    else-> ""
                }
                // Hidden first so a row reused from a catalog "21" entry does not keep its old
                // label; only the "21" branch can show it again.
                tvProgress.gone()

                if (model.smallCatalog == "21"){//提现
                    // Catalog "21" always gets a minus sign; for example, if rounding turns
                    // dealMoney into "50.00", the text reads "-50.00", and its color then depends
                    // on status.
                    tvValue.text = StringBuffer()
                            .append("-")
                            .append(DecimalUtils.roundStringToTwoDecimals(model.dealMoney))
                            .toString()

                    // Status 1 shows the label in blue and status 4 in red with a faded amount.
                    // Status 3 shows no label. Any other status shows an empty label and a black
                    // amount.
                    when(model.status){
                        1->{//处理中
                            tvValue.setTextColor(ContextCompat.getColor(mContext, AppResources.StyleRes2.driver_color_black))
                            tvProgress.setTextColor(ContextCompat.getColor(mContext, AppResources.StyleRes2.driver_color_blue))
                            tvProgress.text = "提现中..."
                            tvProgress.visible()
                        }
                        3->{
                            tvValue.setTextColor(ContextCompat.getColor(mContext, AppResources.StyleRes2.driver_color_black))
                            tvProgress.gone()
                        }
                        4->{//提现失败
                            tvValue.setTextColor(ContextCompat.getColor(mContext, AppResources.StyleRes2.driver_color_CCCCCC))
                            tvProgress.setTextColor(ContextCompat.getColor(mContext, AppResources.StyleRes2.driver_color_red))
                            tvProgress.text = "提现失败"
                            tvProgress.visible()
                        }
                        else->{
                            tvValue.setTextColor(ContextCompat.getColor(mContext, AppResources.StyleRes2.driver_color_black))
                            // The label is made visible with empty text, so it still takes up its
                            // layout space.
                            tvProgress.text = ""
                            tvProgress.visible()
                        }
                    }
                }else if (model.smallCatalog == "22"){//线下订单支付
                    // Catalog "22" also gets a minus sign, but it never shows a status label, and
                    // its amount is always black.
                    tvValue.text = StringBuffer()
                            .append("-")
                            .append(DecimalUtils.roundStringToTwoDecimals(model.dealMoney))
                            .toString()
                    tvValue.setTextColor(ContextCompat.getColor(mContext, AppResources.StyleRes2.driver_color_black))
                }else{
                    // Every other catalog, including unknown codes, shows a blue amount with a "+"
                    // sign.
                    tvValue.text = StringBuffer()
                            .append("+")
                            .append(DecimalUtils.roundStringToTwoDecimals(model.dealMoney))
                            .toString()
                    tvValue.setTextColor(ContextCompat.getColor(mContext, AppResources.StyleRes2.driver_color_blue))
                }

                // launchTime is formatted the same way for every catalog and status.
                tvTime.text = DateUtils.formatShortDateTime(model.launchTime)
            }
        }
    }
}
