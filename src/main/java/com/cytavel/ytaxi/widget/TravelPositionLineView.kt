/*
 * Draws a route summary of a start label and an end label, each with a coloured dot on its left,
 * joined by a vertical line between the dots. The constructor inflates the child layout and then
 * reads the styled attributes: text setup runs first, then dot and line sizing, and that method
 * finally registers a layout listener. On the first layout where the start text has a measured
 * height, the listener centres each dot on its text's first line and stretches the line to run
 * from the bottom of dot1 to the top of dot2. The isViewsAdjusted flag makes that adjustment run
 * only once.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.utils.getViewColor

class TravelPositionLineView: LinearLayout {

    /**
     * Set to true after the first adjustment. Because the listener adds to the line's margins with
     * +=, resetting this to false makes the next layout add the offsets again on top of the
     * current margins.
     */
    var isViewsAdjusted = false

    constructor(context: Context): this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context,attrs: AttributeSet?, defStyleAttr:Int): super(context, attrs, defStyleAttr) {
        // Inflates the child views into this view, so every findViewById below depends on this
        // running before initTypeArray.
        LayoutInflater.from(context).inflate(R.layout.ytaxi_widget_travel_line_view, this)
        initTypeArray(context, attrs)
    }

    private fun addOnLayoutChangeListener() {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Layout can happen before the text is measured, so the adjustment waits until
                // tvStart has a non-zero height.
                if (findViewById<TextView>(R.id.tvStart).measuredHeight > 0 && !isViewsAdjusted) {
                    val startHeight = findViewById<TextView>(R.id.tvStart).measuredHeight
                    val endHeight = findViewById<TextView>(R.id.tvEnd).measuredHeight
                    val dot1Height = findViewById<View>(R.id.dot1).measuredHeight
                    val dot2Height = findViewById<View>(R.id.dot2).measuredHeight
                    isViewsAdjusted = true

                    /*
                    * 1.通过上下margin使dot1跟随tvStart调整.
                    * 2.tvStart多行文字说明控件大小除以行数计算每行文字高度
                    * 3.相反用dot1的view高度跟文字高度得出dot1在tvStart控件中上下需要的空间
                    * 4.dot1/dot2和verticalLine是三个独立的控件, 调整其中的一个需要调整其他的
                    * */
                    val dot1LayoutParams =
                            findViewById<View>(R.id.dot1).layoutParams as ConstraintLayout.LayoutParams
                    // Uses integer division by line count. For example, a height of 60 over 2
                    // lines with a 10 px dot gives (30 - 10) / 2 = 10.
                    dot1LayoutParams.topMargin = (startHeight/findViewById<TextView>(R.id.tvStart).lineCount-dot1Height)/2 //调整文字和dot1在tvStart容器的位置使dot1和一行的文字居中
                    val dot2LayoutParams = findViewById<View>(R.id.dot2).layoutParams as ConstraintLayout.LayoutParams
                    dot2LayoutParams.topMargin = (endHeight/findViewById<TextView>(R.id.tvEnd).lineCount-dot2Height)/2 //调整文字和dot2在tvEnd容器的位置使dot2和一行的文字居中
                    //调整verticalLine, 使verticalLine的上边缘和dot1底部平衡, 下边缘和dot2的顶部平衡
                    val lineLayoutParams = findViewById<View>(R.id.verticalLine).layoutParams as ConstraintLayout.LayoutParams
                    // Adds the dot's top offset plus its height to the lineMarginTop already set
                    // in initDotLineView. For example, 10 + 10 gives 20 more px, so the line
                    // starts at dot1's bottom edge.
                    lineLayoutParams.topMargin += (dot1LayoutParams.topMargin + findViewById<View>(R.id.dot1).layoutParams.height)
                    // Pushes the line's bottom up past the end text, leaving only dot2's top
                    // offset below the end container's top. For example, with endHeight 30 and a
                    // margin of 10, the bottom margin grows by 20.
                    lineLayoutParams.bottomMargin += (endHeight-dot2LayoutParams.topMargin)

                    // Margins changed on the existing LayoutParams objects only take effect after
                    // a new layout pass.
                    findViewById<View>(R.id.dot1).requestLayout()
                    findViewById<View>(R.id.dot2).requestLayout()
                    findViewById<View>(R.id.verticalLine).requestLayout()
                }
            }
        })
    }

    private fun initDotLineView(typedArray: TypedArray) {
        // dot1 and dot2 must have a GradientDrawable background in the layout, or these casts
        // throw.
        val dotStartColor = typedArray.getColor(R.styleable.TravelPositionLineView_dotStartColor,
                getViewColor(R.color.driver_color_dot_start))
        val dot1 = findViewById<View>(R.id.dot1)
        (dot1.background as GradientDrawable).setColor(dotStartColor)

        val dotEndColor = typedArray.getColor(R.styleable.TravelPositionLineView_dotEndColor,
                getViewColor(R.color.driver_color_dot_end))
        val dot2 = findViewById<View>(R.id.dot2)
        (dot2.background as GradientDrawable).setColor(dotEndColor)

        //设置dot圆点的height/width
        val dotSize = typedArray.getDimension(R.styleable.TravelPositionLineView_dotSize, 10f)
        val dot1LayoutParams = dot1.layoutParams
        val dot2LayoutParams = dot2.layoutParams
        dot1LayoutParams.height = dotSize.toInt()
        dot1LayoutParams.width = dotSize.toInt()
        dot2LayoutParams.height = dotSize.toInt()
        dot2LayoutParams.width = dotSize.toInt()

        //设置verticalLine
        val verticalLineLayoutParams = findViewById<View>(R.id.verticalLine).layoutParams as ConstraintLayout.LayoutParams
        val lineWidth = typedArray.getDimension(R.styleable.TravelPositionLineView_travelLineHeight, resources.getDimension(R.dimen.driver_line_height))
        // Centres the line under the dots. For example, a 10 px dot and a 2 px line give a start
        // margin of 4.
        val lineMarginStart = (dot1LayoutParams.width - lineWidth) / 2
        verticalLineLayoutParams.setMarginStart(lineMarginStart.toInt())
        verticalLineLayoutParams.width = lineWidth.toInt()
        val lineMarginTop = typedArray.getDimension(R.styleable.TravelPositionLineView_lineMarginTop, 0f)
        val lineMarginBottom = typedArray.getDimension(R.styleable.TravelPositionLineView_lineMarginBottom, 0f)

        verticalLineLayoutParams.topMargin = lineMarginTop.toInt()
        verticalLineLayoutParams.bottomMargin = lineMarginBottom.toInt()

        val lineColor = typedArray.getColor(R.styleable.TravelPositionLineView_lineColor, resources.getColor(R.color.driver_color_999999))
        findViewById<View>(R.id.verticalLine).setBackgroundColor(lineColor)

        // Registered only after the dot and line sizes are applied, so the adjustment reads the
        // final dot heights.
        addOnLayoutChangeListener()
    }

    /**
     * Runs before initDotLineView, so the dot widths added to the text margins are the ones from
     * the inflated layout, not dotSize.
     */
    private fun initStartEndTextView(typedArray: TypedArray) {
        val tvStart = findViewById<TextView>(R.id.tvStart)
        tvStart.text = typedArray.getString(R.styleable.TravelPositionLineView_startName)
        val tvEnd = findViewById<TextView>(R.id.tvEnd)
        tvEnd.text = typedArray.getString(R.styleable.TravelPositionLineView_endName)

        findViewById<TextView>(R.id.tvStart).setTextColor(typedArray.getColor(R.styleable.TravelPositionLineView_startTextColor, Color.BLACK))
        findViewById<TextView>(R.id.tvEnd).setTextColor(typedArray.getColor(R.styleable.TravelPositionLineView_endTextColor, Color.BLACK))
        // The textSizeSp value is read as a float and applied through the textSize setter, which
        // treats it as sp. It defaults to 10.
        tvStart.textSize = typedArray.getFloat(R.styleable.TravelPositionLineView_textSizeSp, 10f)
        tvEnd.textSize = typedArray.getFloat(R.styleable.TravelPositionLineView_textSizeSp, 10f)
        tvStart.maxLines = typedArray.getInt(R.styleable.TravelPositionLineView_textMaxLines, 2)
        tvEnd.maxLines = typedArray.getInt(R.styleable.TravelPositionLineView_textMaxLines, 2)
        // Adds the attribute's value as extra line spacing in pixels and keeps a multiplier of 1.
        // This changes line heights and so the dot centring done later.
        findViewById<TextView>(R.id.tvStart).setLineSpacing(typedArray.getFloat(R.styleable.TravelPositionLineView_startTextSpacing, 0f), 1f)
        findViewById<TextView>(R.id.tvEnd).setLineSpacing(typedArray.getFloat(R.styleable.TravelPositionLineView_endTextSpacing, 0f), 1f)

        // One flag applies fake bold to both labels together.
        if(typedArray.getBoolean(R.styleable.TravelPositionLineView_boldTextStyle, false)){
            tvStart.paint.isFakeBoldText = true
            tvEnd.paint.isFakeBoldText = true
        }
        //设置dot右侧文字控件的margin值
        val textViewMarginStart = typedArray.getDimension(R.styleable.TravelPositionLineView_textMarginLeft, resources.getDimension(R.dimen.driver_5dp))
        val tvStartLayoutParams = tvStart.layoutParams as ConstraintLayout.LayoutParams
        tvStartLayoutParams.setMarginStart(textViewMarginStart.toInt() + findViewById<View>(R.id.dot1).layoutParams.width)
        val tvEndLayoutParams = tvEnd.layoutParams as ConstraintLayout.LayoutParams
        tvEndLayoutParams.setMarginStart(textViewMarginStart.toInt() + findViewById<View>(R.id.dot2).layoutParams.width)
        //设置两个文字容器的间距
        val startEndViewGap = typedArray.getDimension(R.styleable.TravelPositionLineView_startEndViewGap, 0f)
        val llEnd = findViewById<ConstraintLayout>(R.id.llEnd)
        val llEndParam = llEnd.layoutParams as ConstraintLayout.LayoutParams
        // Sets the vertical gap between the start container and the end container.
        llEndParam.topMargin = startEndViewGap.toInt()
    }

    private fun initTypeArray(context: Context, attrs: AttributeSet?) {
        // Both init methods read from this array, so recycle must come after both of them.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TravelPositionLineView)
        initStartEndTextView(typedArray)
        initDotLineView(typedArray)
        typedArray.recycle()
    }

    /**
     * Changes only the text. After the first adjustment the dot and line margins are not
     * recomputed, even if the line count changes.
     */
    fun setStartEndName(startName: String?, endName: String?) {
        val tvStart = findViewById<TextView>(R.id.tvStart)
        tvStart.text = startName
        val tvEnd = findViewById<TextView>(R.id.tvEnd)
        tvEnd.text = endName
    }

    fun setStartName(startName: String) {
        val tvStart = findViewById<TextView>(R.id.tvStart)
        tvStart.text = startName
    }

    fun setEndName(endName: String) {
        val tvEnd = findViewById<TextView>(R.id.tvEnd)
        tvEnd.text = endName
    }
}
