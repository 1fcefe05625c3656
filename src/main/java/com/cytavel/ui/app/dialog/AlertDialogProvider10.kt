/*
 * Builds a dialog whose content is one tappable image on a transparent root, reading the drawable
 * and listener from its own params subclass. The Builder creates that subclass through
 * createAlertParams, and alertParams2 casts back to it. The usual X button is removed. When
 * closeButtonVisible is set, a close icon centered in the button area dismisses the dialog
 * instead.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.cytavel.ui.R
import com.cytavel.ui.view.HMUINoDoubleOnClickListenerWrapper

class AlertDialogProvider10: BaseTopicAndButtonAlertDialogProvider() {

    class AlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams() {
        /**
         * 图片
         */
        var icon: Drawable? = null

        /**
         * 内容点击事件
         */
        var clickListener: View.OnClickListener? = null
    }

    open class Builder(context: Context): BaseTopicAndButtonAlertDialogProvider.Builder(context) {

        init {
            setOrientation(LinearLayout.HORIZONTAL)
        }

        /**
         * Makes the builder hold this file's AlertParams, so the cast in alertParams2 succeeds for
         * dialogs built through this Builder.
         */
        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
            return AlertParams()
        }

    }

    /**
     * Casts rather than checks, so params of any other type fail here with ClassCastException.
     */
    val alertParams2: AlertParams
        get() = this.alertParams as AlertParams

    /**
     * Returns a white, unpadded image sized to its drawable through adjustViewBounds, even when
     * icon is null. Taps go through HMUINoDoubleOnClickListenerWrapper around clickListener, which
     * may itself be null.
     */
    override fun createCustomView(context: Context): View? {
        //自定义部分view
        val imageView = ImageView(context)
        setViewTag(imageView, "tag_content_edit_text_view")
        //设置图片
        imageView.setImageDrawable(alertParams2.icon)
        //设置padding
        imageView.setPadding(0, 0, 0, 0)
        //设置等比缩放
        imageView.adjustViewBounds = true
        //设置背景色
        imageView.setBackgroundColor(Color.WHITE)
        //图片点击事件处理
        imageView.setOnClickListener(HMUINoDoubleOnClickListenerWrapper(alertParams2.clickListener))

        // Wraps the image's own size and adds a 30dp bottom margin under it.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_30dp)
        imageView.layoutParams = layoutParams
        return imageView
    }

    override fun adjustLayout(context: Context, rootView: RelativeLayout, topContainer: View?, contentContainer: View?, bottomContainer: View?, closeButton: View?) {
        // The transparent background is set after the base layout runs, so it is the last color
        // applied to rootView.
        super.adjustLayout(context, rootView, topContainer, contentContainer, bottomContainer, closeButton)
        //布局背景设置透明
        rootView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * 去掉X关闭按钮
     */
    override fun createCloseButton(context: Context): View? {
        return null
    }

    /**
     * 按钮区域
     */
    override fun createButtonsView(context: Context): View? {
        // With closeButtonVisible false, returning null leaves the button area empty.
        if(alertParams.closeButtonVisible){
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.gravity = Gravity.CENTER_HORIZONTAL

            val closeButton = ImageView(context)
            setViewTag(closeButton, "tag_button_close")
            closeButton.setImageResource(R.drawable.hmui_dialog_icon_close)
            val listener = object : View.OnClickListener{
                override fun onClick(view: View) {
                    try {
                        // Any exception from dismissing is printed and swallowed, so the click
                        // cannot crash the app.
                        dialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The listener sits on the full-width row, not on the icon, so a tap anywhere across
            // the row dismisses the dialog.
            linearLayout.setOnClickListener(listener)
            linearLayout.addView(closeButton)

            val buttonParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            linearLayout.layoutParams = buttonParams

            return linearLayout
        } else {
            return null
        }
    }

}
