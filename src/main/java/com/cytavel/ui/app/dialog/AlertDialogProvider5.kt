/*
 * Shows a scrollable body text and a protocol line with a clickable part, then caps the whole
 * dialog at 60% of the screen height. createCustomView builds a vertical container holding a
 * fading ScrollView with text2 and an HMUIPartClickView fed by protocolText, protocolLinkText and
 * lastTextClickListener. adjustLayout then measures the finished root and, if it is too tall,
 * fixes the content height. The Builder supplies this file's AlertParams, which every cast here
 * relies on.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytavel.ui.R
import com.cytavel.ui.util.applyLineSpacing
import com.cytavel.ui.widget.HMUIPartClickView

class AlertDialogProvider5: AlertDialogProvider1_2_4_X() {

    class AlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams() {
        /**
         * Defaults to empty strings, so unset texts render as blank rather than null.
         */
        var text2: CharSequence = ""
        var protocolText: CharSequence = ""
        var protocolLinkText: CharSequence = ""
        /**
         * 最后文本点击参数
         */
        var lastTextClickListener: View.OnClickListener? = null
    }

    open class Builder(context: Context): BaseTopicAndButtonAlertDialogProvider.Builder(context) {

        init {
            setOrientation(LinearLayout.VERTICAL)
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
            return AlertParams()
        }

    }

    /**
     * 通用文字展示布局
     */
    override fun createCustomView(context: Context): View? {
        // Content is built only when the base title is non-empty, even though this method never
        // shows the title itself.
        if (alertParams.title.isNullOrEmpty()) {
            return null
        }

        val customContainer = LinearLayout(context)
        customContainer.orientation = LinearLayout.VERTICAL

        // The scroll view is created from a themed context so it picks up the vertical scrollbar
        // style; only its bottom edge fades, over 40dp.
        val scrollView = NoTopFadeScrollView(context, ContextThemeWrapper(context, R.style.hmui_scrollview_vertical_scrollbar))
        scrollView.setVerticalFadingEdgeEnabled(true)
        //设置内边距
        scrollView.setPadding(0, scrollView.resources.getDimensionPixelSize(R.dimen.hmui_size_8dp), 0, 0)
        scrollView.setFadingEdgeLength(scrollView.resources.getDimensionPixelSize(R.dimen.hmui_size_40dp))

        val textView = TextView(context)
        setViewTag(textView, "tag_content_text_view")
        textView.text = (this.alertParams as AlertParams).text2
        //设置行间距
        applyLineSpacing(textView)
        textView.setTextColor(Color.BLACK)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp).toFloat())//14sp
        textView.setPadding(textView.resources.getDimensionPixelSize(R.dimen.hmui_size_16dp), 0, textView.resources.getDimensionPixelSize(R.dimen.hmui_size_16dp), 0)

        scrollView.addView(textView)

        val scrollViewParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Weight 1 lets the scroll view take whatever height the protocol line leaves once the
        // container is height-limited, so the protocol line stays visible and the text scrolls.
        scrollViewParams.weight = 1f
        scrollViewParams.rightMargin = scrollView.resources.getDimensionPixelSize(R.dimen.hmui_size_4dp)
        scrollViewParams.leftMargin = scrollView.resources.getDimensionPixelSize(R.dimen.hmui_size_4dp)
        customContainer.addView(scrollView, scrollViewParams)

        val partClickView = HMUIPartClickView(context)
        setViewTag(partClickView, "tag_content_protocol_view")
        partClickView.setPadding(partClickView.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),
                partClickView.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp), partClickView.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),
                partClickView.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp))

        //部分文本可点击
        val allString = (this.alertParams as AlertParams).protocolText
        val clickString = (this.alertParams as AlertParams).protocolLinkText
        partClickView.setText(allString, clickString)
        partClickView.setLastTextOnClickListener((alertParams as AlertParams).lastTextClickListener)

        val partClickViewParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        customContainer.addView(partClickView, partClickViewParams)

        // The listener registered here does nothing when layout completes.
        customContainer.viewTreeObserver.addOnGlobalLayoutListener(EmptyGlobalLayoutListener)

        return customContainer
    }

    /**
     * 重置对return布局宽高的设置修改
     */
    override fun adjustLayout(context: Context, rootView: RelativeLayout, topContainer: View?, contentContainer: View?, bottomContainer: View?, closeButton: View?) {
        super.adjustLayout(context, rootView, topContainer, contentContainer, bottomContainer, closeButton)
        //更改为适配内容
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        // Measures with AT_MOST the screen size to learn the root's natural height after the base
        // layout.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(point.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(point.y, View.MeasureSpec.AT_MOST))
        val realHeight = rootView.measuredHeight
        // Example: a 2000px-tall screen gives a maxHeight of 1200; a root measuring 1500 with a
        // 200px top and a 150px bottom container gets a content height of 1200 - 200 - 150 = 850.
        val maxHeight = (point.y * 0.6).toInt()
        if(realHeight > maxHeight){
            //修改contentContainer的高度，固定
            val contentParams = this.contentContainer.layoutParams
            // Uses heights from the measure pass above, so that measure must run first; the root
            // is then pinned to maxHeight at full width.
            contentParams.height = maxHeight - this.topContainer.measuredHeight - this.bottomContainer.measuredHeight
            this.contentContainer.layoutParams = contentParams
            rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight)
        }
    }

}
