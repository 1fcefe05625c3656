/*
 * Builds dialog content from a block of text over a full-width image, on top of the
 * topic-and-button base provider. The Builder installs this class's AlertParams through
 * createAlertParams and sets a horizontal orientation. The private params getter casts the shared
 * alertParams back to that type to read the text and the image. createCustomView never returns
 * null: it builds both views even when the text or the image is unset.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cytavel.ui.R
import com.cytavel.ui.util.applyLineSpacing

open class AlertDialogProvider8 : BaseTopicAndButtonAlertDialogProvider() {

    /**
     * Both fields are optional; null text leaves the TextView empty and a null image leaves the
     * ImageView without a drawable.
     */
    class AlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams() {

        var text: CharSequence? = null
        var image: Drawable? = null

    }

    /**
     * The cast works only while alertParams is this class's AlertParams from the Builder; any
     * other type throws ClassCastException.
     */
    private val params: AlertParams
        get() = alertParams as AlertParams

    override fun createCustomView(context: Context): View? {
        val linearLayout = LinearLayout(context)

        linearLayout.orientation = LinearLayout.VERTICAL

        // The text sits above the image, and both span the full width and wrap their content
        // height.
        val textView = TextView(context)
        setViewTag(textView, "tag_content_text_view")
        textView.text = params.text
        // The sp resource is already converted to pixels, hence the PX unit.
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp).toFloat()
        )
        textView.setTextColor(ContextCompat.getColor(context,R.color.hmui_config_color_666666))
        textView.typeface = Typeface.DEFAULT
        textView.applyLineSpacing()
        // The text is padded 20dp at the sides and 10dp above and below.
        textView.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp)
        )
        linearLayout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        val imageView = ImageView(context)
        setViewTag(imageView, "tag_content_edit_text_view")
        imageView.setImageDrawable(params.image)
        // FIT_XY with adjustViewBounds stretches the image to the width while the wrapped height
        // follows its aspect ratio; with no drawable, only the padding takes up space.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.adjustViewBounds = true
        imageView.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),
                0,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp)
        )
        linearLayout.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        return linearLayout
    }

    open class Builder(context: Context) : BaseTopicAndButtonAlertDialogProvider.Builder(
        context) {
        init {
            // Every builder starts with HORIZONTAL passed to the base setOrientation.
            setOrientation(LinearLayout.HORIZONTAL)
        }

        /**
         * Returns this file's AlertParams so the params getter's cast holds.
         */
        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
            return AlertParams()
        }

    }
}
