/*
 * Binds notice items to list rows. BaseQuickAdapter calls convert with each row's view holder and
 * item, and convert hands both to bindNoticeItem. bindNoticeItem looks up the title, time and
 * content text views by id and copies the item's title, content and createTimeStr into them.
 */
package com.cytavel.ytaxi.business.notification.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.notification.model.GetNoticeListModel

class NotificationAdapter(
    resId: Int,
    list: MutableList<GetNoticeListModel.Companion.Item>
) : BaseQuickAdapter<GetNoticeListModel.Companion.Item, BaseViewHolder>(resId, list) {


    protected fun bindNoticeItem(helper: BaseViewHolder?, info: GetNoticeListModel.Companion.Item?) {
        helper?.let {
            val tvMessageTitle: TextView = it.getView<TextView>(AppResources.IdRes.tvMessageTitle)
            val tvTime: TextView = it.getView<TextView>(AppResources.IdRes.tvTime)
            val tvContent: TextView = it.getView<TextView>(AppResources.IdRes.tvContent)
            // When the item is null, the views are still looked up but their text is left
            // unchanged.
            info?.let {
                tvMessageTitle.text = info.title
                tvContent.text = info.content
                tvTime.text = info.createTimeStr
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: GetNoticeListModel.Companion.Item?) {

        bindNoticeItem(helper, item)
    }

}
