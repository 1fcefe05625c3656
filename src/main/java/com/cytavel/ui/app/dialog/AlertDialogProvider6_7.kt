/*
 * Builds the content for an alert dialog that can show an icon above a title and a message, on top
 * of the topic-and-button base provider. The Builder swaps in this class's AlertParams through
 * createAlertParams and sets a horizontal orientation, and its setFitWidth writes into those
 * params. The params getter casts the shared alertParams back to that type. createTitleView turns
 * the icon into an ImageView, either stretched to full width or centered within fixed size limits.
 * createCustomView stacks the title and message text vertically, and each method returns null when
 * its inputs are missing.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ImageView.ScaleType.FIT_CENTER
import android.widget.ImageView.ScaleType.FIT_XY
import android.widget.LinearLayout
import android.widget.TextView
import com.cytavel.ui.R
import com.cytavel.ui.util.applyLineSpacing

class AlertDialogProvider6_7 : BaseTopicAndButtonAlertDialogProvider() {

    /**
     * Adds an icon, a message and a fit-width flag to the base params; fitWidth can only be
     * changed through setFitWidth and is read through isFitWidth.
     */
    class AlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams() {
        var icon: Drawable? = null
        var message: CharSequence? = null
        val isFitWidth: Boolean
            get() = fitWidth
        private var fitWidth: Boolean = false

        fun setFitWidth(value: Boolean) {
            fitWidth = value
        }
    }

    /**
     * The cast works only while alertParams is this class's AlertParams, as created by the Builder
     * below; any other params type throws ClassCastException on first access.
     */
    val params: AlertParams
        get() = alertParams as AlertParams

    override fun createCustomView(context: Context): View? {
        // The custom view is only built when both title and message are set
        if (params.title.isNullOrEmpty() || params.message.isNullOrEmpty()) {
            return null
        }
        // The title goes first and the message second in a vertical stack, each centered
        // horizontally and padded below to space it from the next element.
        var linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        if (!params.title.isNullOrEmpty()) {
            val textView = TextView(context)
            setViewTag(textView, "tag_title_text_view")
            // Title padding is 30dp on both sides and 10dp below, with none above.
            textView.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_30dp), 0,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_30dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp)
            )
            textView.text = params.title
            // getDimensionPixelSize already converts the sp resource to pixels, so the size is
            // applied in PX units to avoid scaling it a second time; the message size below
            // follows the same rule.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_16sp).toFloat()
            )
            textView.setTextColor(Color.BLACK)
            textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            textView.applyLineSpacing()
            linearLayout.addView(textView)
        }
        val message = params.message
        if (!message.isNullOrEmpty()) {
            val whiteTextView = TextView(context)
            setViewTag(whiteTextView, "tag_content_text_view")
            whiteTextView.text = params.message
            whiteTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                whiteTextView.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp).toFloat()
            )
            // The message grey comes from a color resource read through ContextCompat, while the
            // title uses plain black.
            ContextCompat.getColor(context, R.color.hmui_config_color_666666).apply {
                whiteTextView.setTextColor(this)
            }
            whiteTextView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            whiteTextView.typeface = Typeface.DEFAULT
            whiteTextView.applyLineSpacing()
            // Message padding is narrower at the sides than the title's, 25dp against 30dp, and
            // leaves 15dp below.
            whiteTextView.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_25dp), 0,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_25dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp)
            )
            linearLayout.addView(whiteTextView)
        }
        return linearLayout
    }

    /**
     * Returns null when no icon is set, so the title slot gets no view; otherwise the fit-width
     * flag picks one of two layouts.
     */
    override fun createTitleView(context: Context): View? {
        val drawable = params.icon ?: return null
        val imageView = ImageView(context)
        setViewTag(imageView, "tag_content_edit_text_view")
        // In fit-width mode the image fills the parent width with FIT_XY, and adjustViewBounds
        // with a WRAP_CONTENT height lets the height follow the drawable's aspect ratio, so a
        // 300x100 drawable in a 600px-wide content area ends up 200px tall.
        if (params.isFitWidth) {
            drawable.apply {
                imageView.setImageDrawable(this)
            }
            imageView.setPadding(0,0,0,context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp))
            imageView.scaleType = FIT_XY
            imageView.adjustViewBounds = true
            imageView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        } else {
            // Otherwise the icon is centered with FIT_CENTER, padded 20dp above and 15dp below,
            // and given a 70dp minimum and a 140dp maximum in each dimension.
            imageView.setImageDrawable(drawable)
            imageView.setPadding(0,context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),0,context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp))
            imageView.scaleType = FIT_CENTER
            imageView.minimumWidth = context.resources.getDimensionPixelSize(R.dimen.hmui_size_70dp)
            imageView.minimumHeight = context.resources.getDimensionPixelSize(R.dimen.hmui_size_70dp)
            imageView.maxHeight = context.resources.getDimensionPixelSize(R.dimen.hmui_size_140dp)
            imageView.maxWidth = context.resources.getDimensionPixelSize(R.dimen.hmui_size_140dp)
        }
        return imageView
    }

    open class Builder(context: Context) : BaseTopicAndButtonAlertDialogProvider.Builder(
        context) {
        init {
            // Every builder starts with HORIZONTAL passed to the base setOrientation.
            setOrientation(LinearLayout.HORIZONTAL)
        }

        /**
         * Writes into the params made by createAlertParams; the cast depends on that override
         * returning this file's AlertParams.
         */
        fun setFitWidth(fitWidth: Boolean): Builder {
            (getAlertParams() as AlertParams).setFitWidth(fitWidth)
            return this
        }

        /**
         * Supplies the subclass params so the icon, message and fit-width flag have somewhere to
         * be stored.
         */
        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
            return AlertParams()
        }
    }
}
