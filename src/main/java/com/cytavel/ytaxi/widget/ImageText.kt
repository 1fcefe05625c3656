/*
 * Compound view that inflates an image-and-text layout into this LinearLayout, sets its image view
 * and text view from XML attributes, and lets code change them later. The init block inflates
 * first and reads attributes second, because the attribute step writes to imageTextTv and
 * imageTextImg, which exist only once the layout is attached. Every setter acts on one of those
 * two child views. The margin and size setters change the layout params and assign them back, so
 * the child is laid out again.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.support.v4.content.ContextCompat
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.cytavel.ytaxi.R
import kotlinx.android.synthetic.main.ytaxi_widget_image_text_view.view.*

class ImageText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ytaxi_widget_image_text_view, this)
        initTypeArray(context, attrs)
    }

    /**
     * 初始化自定义属性
     */
    private fun initTypeArray(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageText)
        imageTextTv.text = typedArray.getString(R.styleable.ImageText_imgText)
        // Attributes that are not set fall back to no text, size 15 in scaled pixels (the unit the
        // textSize property uses), black and not bold.
        imageTextTv.textSize = typedArray.getFloat(R.styleable.ImageText_imgTextSize, 15f)
        imageTextTv.setTextColor(typedArray.getColor(R.styleable.ImageText_imgTextColor, Color.BLACK))
        imageTextTv.paint.isFakeBoldText = typedArray.getBoolean(R.styleable.ImageText_imgTextBold, false)

        // Without an imgDrawable attribute, the image from the inflated layout is kept.
        typedArray.getDrawable(R.styleable.ImageText_imgDrawable)?.let { imageTextImg.setImageDrawable(it) }

        typedArray.recycle()
    }

    /**
     * 文字
     */

    fun setText(res: Int) {
        imageTextTv.setText(res)
    }

    fun setText(text: String) {
        imageTextTv.text = text
    }

    fun setTextColor(res: Int) {
        // res is a color resource id that ContextCompat resolves, not a raw color int.
        imageTextTv.setTextColor(ContextCompat.getColor(context, res))
    }

    fun setTextSize(textSize: Float) {
        imageTextTv.textSize = textSize
    }

    fun setTextStyle(bold: Boolean) {
        imageTextTv.paint.isFakeBoldText = bold
    }

    fun setTextMarginLeft(marginLeft: Int) {
        // The cast only succeeds if the text view's parent in the inflated layout is a
        // RelativeLayout, and setMargins also resets the top, right and bottom margins to 0.
        val params = imageTextTv.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(marginLeft, 0, 0, 0)
        imageTextTv.layoutParams = params
    }

    /**
     * 图标
     */

    fun setImage(res: Int) {
        imageTextImg.setImageResource(res)
    }

    fun setImageMargin(marginLeft: Int) {
        setImageMargin(marginLeft, 0, 0, 0)
    }

    fun setImageMargin(marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int) {
        val params = imageTextImg.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
        imageTextImg.layoutParams = params
    }

    fun setImage(drawable: Drawable) {
        imageTextImg.setImageDrawable(drawable)
    }



    fun setImage(resource: Int, width: Int, height: Int) {
        val params = imageTextImg.layoutParams
        // width and height are raw layout-param values in pixels, or the MATCH_PARENT /
        // WRAP_CONTENT constants.
        params.width = width
        params.height = height
        imageTextImg.layoutParams = params
        imageTextImg.setImageResource(resource)
    }

    fun setImage(drawable: Drawable, width: Int, height: Int) {
        val params = imageTextImg.layoutParams
        params.width = width
        params.height = height
        imageTextImg.layoutParams = params
        imageTextImg.setImageDrawable(drawable)
    }

}
