/*
 * Shows plain text as the dialog content, using a params subclass that adds text and a pixel text
 * size. The Builder seeds textSize from the 14sp dimension. createDialog hands the builder's
 * params to a fresh provider inside a ContentProviderDialog, and the provider reads them back
 * through alertParams3. Empty text is replaced by a blank spacer.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cytavel.ui.R
import com.cytavel.ui.util.applyLineSpacing

/**
 * 内容（文字展示）
 */
open class AlertDialogProvider1_2_4_X: BaseTopicAndButtonAlertDialogProvider() {

    /**
     * 模板参数
     */
    class AlertParams: BaseTopicAndButtonAlertDialogProvider.AlertParams() {
        /**
         * 文字内容
         */
        var text: CharSequence? = null
        /**
         * 文字大小
         */
        var textSize: Int = 0
    }

    open class Builder(context: Context): BaseTopicAndButtonAlertDialogProvider.Builder(context) {

        /**
         * textSize is stored in pixels from the 14sp dimension, matching the COMPLEX_UNIT_PX used
         * in createCustomView so the size is not scaled twice; for example, 14sp at density 3 and
         * font scale 1 gives 42px.
         */
        init {
            setOrientation(LinearLayout.HORIZONTAL)
            (getAlertParams() as AlertParams).textSize = context.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp)
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
            return AlertParams()
        }

        open fun createDialog(): ContentProviderDialog {
            // Each call creates a new provider and gives it this builder's params.
            return ContentProviderDialog(context, AlertDialogProvider1_2_4_X().also{
                it.alertParams = this@Builder.getAlertParams()
            })
        }

    }

    private val alertParams3: AlertParams //在BaseTopicAndButtonAlertDialogProvider的基础上多了text、textSize属性
        get() = this.alertParams as AlertParams

    /**
     * 自定义部分
     */
    override fun createCustomView(context: Context): View? {
        val text = alertParams3.text
        // Null or empty text still returns a view: an empty ImageView whose 15dp bottom padding
        // keeps spacing in the content area.
        if(text.isNullOrEmpty()){//内容为空处理
            return ImageView(context).apply {
                setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp))
            }
        }

        val textView = TextView(context)
        setViewTag(textView, "tag_content_text_view")
        textView.text = alertParams3.text
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, alertParams3.textSize.toFloat())
        textView.setTextColor(ContextCompat.getColor(context, R.color.hmui_config_color_666666))
        textView.gravity = Gravity.CENTER
        textView.typeface = Typeface.DEFAULT//中文不加粗
        //设置行间距
        applyLineSpacing(textView)
        //设置内边距
        textView.setPadding(context.resources.getDimensionPixelSize(R.dimen.hmui_size_25dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_25dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp))
        return textView
    }
}
