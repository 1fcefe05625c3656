/*
 * Binds each AmountItem to a list row. The description and value strings go into two TextViews.
 * The value's text colour is changed only when the item carries a positive colour resource id.
 */
package com.cytavel.ytaxi.business.order.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.ytaxi.AppResources.IdRes
import com.cytavel.ytaxi.business.order.model.AmountItem

class AmountDetailAdapter(resId: Int, list: ArrayList<AmountItem>) : BaseQuickAdapter<AmountItem, BaseViewHolder>(resId, list) {

    override fun convert(helper: BaseViewHolder?, item: AmountItem?) {
        val desc = helper?.getView<TextView>(IdRes.tvAmountDesc)
        val value = helper?.getView<TextView>(IdRes.tvAmountValue)
        desc?.text = item?.desc
        value?.text = item?.expensesValue
        // A colour id of 0, the AmountItem default, keeps the layout's own text colour for the
        // value.
        if (item?.valueColorResId!! > 0) {
            value?.setTextColor(ContextCompat.getColor(mContext, item.valueColorResId))
        }
    }
}
