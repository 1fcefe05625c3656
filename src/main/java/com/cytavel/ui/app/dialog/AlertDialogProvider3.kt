/*
 * Puts an optional icon in the dialog's title slot and the title text in the content slot, with
 * the Builder set to vertical orientation. The Builder's createAlertParams supplies the subclass
 * that carries icon, and alertParams4 casts back to it. Each slot returns null when its source is
 * missing, so either part can be left out independently.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cytavel.ui.R
import com.cytavel.ui.util.applyLineSpacing

class AlertDialogProvider3: BaseTopicAndButtonAlertDialogProvider() {

    class AlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams() {
        /**
         * 图标
         */
        var icon: Drawable? = null
    }

    open class Builder(context: Context): BaseTopicAndButtonAlertDialogProvider.Builder(context) {

        init {
            setOrientation(LinearLayout.VERTICAL)
        }

        /**
         * Provides the icon-bearing params that the cast in alertParams4 expects.
         */
        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
            return AlertParams()
        }

    }

    val alertParams4: AlertParams
        get() = this.alertParams as AlertParams

    /**
     * 重写基类
     * 标题：文字展示（居中，字色：黑色，16号字）
     */
    override fun createCustomView(context: Context): View? {
        val title = alertParams.title
        // A null or empty title gives no content view at all, rather than an empty TextView.
        if(title.isNullOrEmpty()){//标题为空处理
            return null
        }

        val textView = TextView(context)
        setViewTag(textView, "tag_title_text_view")
        //设置内边距
        textView.setPadding(context.resources.getDimensionPixelSize(R.dimen.hmui_size_30dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_30dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp))
        textView.text = alertParams.title
        // The 16sp dimension is read in pixels and set with COMPLEX_UNIT_PX, so font scaling is
        // applied once, by the resource lookup.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.hmui_size_16sp).toFloat())
        textView.setTextColor(Color.BLACK)
        textView.gravity = Gravity.CENTER
        //设置行间距
        applyLineSpacing(textView)

        return textView
    }

    /**
     * 顶部区域重写
     * 图片：图片展示（自适应）
     */
    override fun createTitleView(context: Context): View? {
        // The icon is read once into a local, so the null check and setImageDrawable use the same
        // value.
        val icon = alertParams4.icon
        if(icon == null){
            return null
        }

        // The icon gets 20dp top padding, is fitted centered, and is limited to 70dp in both width
        // and height.
        val imageView = ImageView(context)
        setViewTag(imageView, "tag_content_edit_text_view")
        //设置图片
        imageView.setImageDrawable(icon)
        //设置内边距
        imageView.setPadding(0, context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp), 0, 0)
        //设置图片缩放方式
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER//居中适应
        //设置图片最大宽高
        imageView.maxHeight = context.resources.getDimensionPixelSize(R.dimen.hmui_size_70dp)
        imageView.maxWidth = context.resources.getDimensionPixelSize(R.dimen.hmui_size_70dp)

        return imageView
    }

}
