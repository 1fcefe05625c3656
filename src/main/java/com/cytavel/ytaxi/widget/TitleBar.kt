/*
 * Builds a title bar from an inflated layout with a left button, a title and a right button, each
 * button holding an image and a text. Construction reads XML attributes once to set the images,
 * title text, text color and background. The public methods then change visibility, text, colors
 * and click handlers at runtime. Each method looks its child views up again by id, so nothing is
 * cached between calls.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.utils.setGone
import com.cytavel.ytaxi.utils.setVisible

/**
 * @Title: TitleBar
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ytaxi_widget_title_bar, this)

        // Must run after the inflate call, because it looks up the inflated child views.
        initTypeArray(context,attrs)
    }

    /**
     * 从xml初始化属性
     */
    private fun initTypeArray(context: Context, attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        findViewById<ImageView>(R.id.btnLeftImage).setImageDrawable(typeArray.getDrawable(R.styleable.TitleBar_leftBtnSrc))
        findViewById<ImageView>(R.id.btnRightImage).setImageDrawable(typeArray.getDrawable(R.styleable.TitleBar_rightBtnSrc))
        findViewById<TextView>(R.id.title).text = typeArray.getString(R.styleable.TitleBar_barName)
        // When barTextColor is absent, getResourceId returns driver_color_black instead. The
        // attribute must reference a color resource, since the id is resolved through
        // ContextCompat.getColor.
        findViewById<TextView>(R.id.title).setTextColor(ContextCompat.getColor(context, typeArray.getResourceId(R.styleable.TitleBar_barTextColor, R.color.driver_color_black)))
        findViewById<ConstraintLayout>(R.id.barBackground).setBackgroundColor(ContextCompat.getColor(context, typeArray.getResourceId(R.styleable.TitleBar_barBgColor, R.color.driver_color_white)))
        // A barBgDrawable, when set, replaces the color background applied just above; otherwise
        // that color stays.
        typeArray.getDrawable(R.styleable.TitleBar_barBgDrawable)?.let{
            findViewById<ConstraintLayout>(R.id.barBackground).background = it
        }
        // Returns the TypedArray to the pool, so no attribute can be read from it after this.
        typeArray.recycle()
    }

    fun goneLeftBtn() {
        findViewById<RelativeLayout>(R.id.btnLeft).visibility = View.GONE
    }

    fun goneRightBtn() {
        findViewById<RelativeLayout>(R.id.btnRight).visibility = View.GONE
    }

    /**
     * Either handler may be null; the button then still takes clicks but does nothing. Calling
     * again replaces both listeners.
     */
    fun initOnclick(onLeftBtnClick: ((View) -> Unit)?, onRightBtnClick: ((View) -> Unit)?) {
        findViewById<RelativeLayout>(R.id.btnLeft).setOnClickListener { onLeftBtnClick?.invoke(it) }
        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener { onRightBtnClick?.invoke(it) }
    }

    /**
     * Takes a color resource id, unlike setLeftTextColor and setRightTextColor, which take an
     * already resolved color int.
     */
    fun setBarBgColor(res: Int) {
        findViewById<ConstraintLayout>(R.id.barBackground).setBackgroundColor(ContextCompat.getColor(context, res))
    }

    fun setBarTextColor(res: Int) {
        findViewById<TextView>(R.id.title).setTextColor(ContextCompat.getColor(context, res))
    }

    fun setLeftTextColor(mColor: Int) {
        findViewById<TextView>(R.id.btnLeftText).setTextColor(mColor)
    }

    /**
     * Hides the left image and shows the text in its place; the text keeps its layout margins.
     */
    fun setLeftTextNoImage(leftText: String) {
        findViewById<ImageView>(R.id.btnLeftImage).setGone()
        findViewById<TextView>(R.id.btnLeftText).setVisible()
        findViewById<TextView>(R.id.btnLeftText).text = leftText
    }
    fun setLeftTextWithImage(leftText: String,leftImageRes:Int) {
        findViewById<ImageView>(R.id.btnLeftImage).setVisible()
        findViewById<TextView>(R.id.btnLeftText).setVisible()
        findViewById<ImageView>(R.id.btnLeftImage).setImageResource(leftImageRes)
       // Margins are zeroed so the text sits right beside the image; the cast requires the text's
       // parent to be a RelativeLayout.
       val layoutParams= findViewById<TextView>(R.id.btnLeftText).layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0,0,0,0)
        findViewById<TextView>(R.id.btnLeftText).layoutParams= layoutParams
        findViewById<TextView>(R.id.btnLeftText).text = leftText
    }

    fun setRightTextColor(mColor: Int) {
        findViewById<TextView>(R.id.btnRightText).setTextColor(mColor)
    }


    /**
     * Right-side counterpart of setLeftTextNoImage.
     */
    fun setRightTextNoImage(rightText: String) {
        findViewById<ImageView>(R.id.btnRightImage).setGone()
        findViewById<TextView>(R.id.btnRightText).setVisible()
        findViewById<TextView>(R.id.btnRightText).text = rightText
    }
    fun setRightTextWithImage(rightText: String,rightImageRes:Int) {
        findViewById<ImageView>(R.id.btnRightImage).setVisible()
        findViewById<TextView>(R.id.btnRightText).setVisible()
        findViewById<ImageView>(R.id.btnRightImage).setImageResource(rightImageRes)
        // Same margin reset as on the left side.
        val layoutParams= findViewById<TextView>(R.id.btnRightText).layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0,0,0,0)
        findViewById<TextView>(R.id.btnRightText).layoutParams= layoutParams
        findViewById<TextView>(R.id.btnRightText).text = rightText
    }

    /**
     * Replaces any barName given in XML.
     */
    fun setTitle(text:String){
       findViewById<TextView>(R.id.title).text=text
    }
}
