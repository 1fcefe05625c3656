/*
 * A slide-to-open control: the user presses near the left edge and drags, and the view redraws as
 * the finger moves. On release past half the width it animates to the full width and then calls
 * the open listener; otherwise it animates back to zero. The single shared position is currentX,
 * which touch events and both animators write and onDraw reads. Drawing paints a revealed layer
 * left of currentX, then a background, centered text and slide button, all shifted right by
 * currentX. onMeasure may shrink the button bitmap and sets the text baseline, so the bitmap and
 * text must be set before measuring and drawing.
 */
package com.cytavel.ytaxi.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cytavel.ytaxi.AppResources

class YTaxiSlideView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : View(context, attrs, defStyle) {

    /**
     * Close duration in milliseconds scales with the distance already dragged, e.g. a release at
     * x=300 on a 600-wide view gives 300/600*1200 = 600 ms back to zero.
     */
    private final val TOTAL_ANIMATION_TIME = 1200
    /**
     * Open duration is also currentX/width times this value, e.g. a release at 450 of 600 gives
     * 225 ms to reach the full width.
     */
    private final val TOTAL_FINISH_ANIMATION_TIME = 300

    internal var isTouchMode: Boolean = false
    private var currentX: Float = 0.toFloat()
    private var slideButtonBitmap: Bitmap? = null

    private var mTextContent: String? = null
    private lateinit var mPaint: Paint
    private var mTextWidth: Float = 0.toFloat()
    private var mBaseLineY: Int = 0
    /**
     * Set once the open animation starts; while true every touch is refused until reset clears it.
     */
    private var isFinishMode = false
    /**
     * An ACTION_DOWN to the right of this x is rejected, so a drag can only start near the left
     * edge.
     */
    private var touchEnableX = 0.toFloat()
    private var slideButtonMarginLeft: Float = 0.toFloat()
    private var slideRightIconMarginLeft: Float = 0.toFloat()

    private var slideRightDrawable: Drawable? = null
    private var slideViewBackground: Drawable? = null
    private var slideMoveBackground: Drawable? = null

    /**
     * Defaults to a no-op so the open animation can call it without a null check.
     */
    private var onslideopenlistener: () -> Unit = {}

    init {
        initPaint()
        val ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.YTaxiSlideView)
        setSlideButtonResource(ta.getResourceId(AppResources.Styleable.YTaxiSlideView_slide_button, -1))
        slideButtonMarginLeft = resources.getDimension(AppResources.Dimen.driver_22dp)
        slideRightIconMarginLeft = resources.getDimension(AppResources.Dimen.driver_18dp)
        touchEnableX = resources.getDimension(AppResources.Dimen.driver_60dp)
        slideRightDrawable = resources.getDrawable(AppResources.BankIconResource.ytaxi_icon_right, null)
        ta.getResourceId(AppResources.Styleable.YTaxiSlideView_slide_background, -1).let {
            if (it != -1) {
                slideViewBackground = resources.getDrawable(it, null)
            }
        }
        // The fallback -0x1 is 0xFFFFFFFF, opaque white.
        ta.getColor(AppResources.Styleable.YTaxiSlideView_slide_move_background, -0x1).let {
            slideMoveBackground = ColorDrawable(it)
        }
        ta.apply {
            // The text may be null here, but drawSecondLayer dereferences it with !!, so it must
            // be set before the first draw.
            setText(getString(AppResources.Styleable.YTaxiSlideView_android_text))
            setTextSize(getDimension(AppResources.Styleable.YTaxiSlideView_android_textSize, 30f))
            // The fallback -0x1000000 is 0xFF000000, opaque black.
            setTextColor(getColor(AppResources.Styleable.YTaxiSlideView_android_textColor, -0x1000000))
            setTextStyle(getBoolean(AppResources.Styleable.YTaxiSlideView_slide_textStyle, true))
        }
        // Recycled only after every attribute is read, since the typed array cannot be used
        // afterward.
        ta.recycle()
    }

    /**
     * Paints what the drag uncovers: the move color fills 0..currentX, and the right icon grows
     * with progress, e.g. at currentX=300 of 600 a 40x40 icon is drawn 20x20, vertically centered
     * at the left margin.
     */
    private fun drawFirstLayer(canvas: Canvas) {
        slideMoveBackground?.let { background ->
            background.setBounds(0, 0, currentX.toInt(), height)
            background.draw(canvas)
        }
        slideRightDrawable?.let { drawable ->
            val fraction = currentX / width
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            val maxWidth = intrinsicWidth * fraction
            val maxHeight = intrinsicHeight * fraction
            val offsetLeft = slideRightIconMarginLeft.toInt()
            val offsetTop = (height - maxHeight) / 2
            drawable.setBounds(offsetLeft, offsetTop.toInt(), (offsetLeft + maxWidth).toInt(), (offsetTop + maxHeight).toInt())
            drawable.draw(canvas)
        }
    }

    /**
     * Everything here is offset by currentX, so this layer slides right and uncovers the first
     * layer beneath it.
     */
    private fun drawSecondLayer(canvas: Canvas, currentX: Int) {
        slideViewBackground?.let { background ->
            background.setBounds(currentX, 0, currentX + width, height)
            background.draw(canvas)
        }
        canvas.drawText(mTextContent!!, currentX + (width - mTextWidth) / 2, mBaseLineY.toFloat(), mPaint)
        // Button x is currentX minus half its width plus the margin, clamped to 0 so it never
        // starts off the left edge.
        canvas.drawBitmap(slideButtonBitmap!!, (currentX - slideButtonBitmap!!.width / 2f + slideButtonMarginLeft).coerceAtLeast(0f),
                (height - slideButtonBitmap!!.height) / 2f, mPaint)
    }

    private fun getTextHeight(): Float = mPaint.fontMetrics.bottom - mPaint.fontMetrics.top

    private fun getTextWidth(): Float = mPaint.measureText(mTextContent)

    private fun initPaint() {
        mPaint = Paint()
        mPaint.style = Paint.Style.FILL
        mPaint.textAlign = Paint.Align.LEFT
        mPaint.isAntiAlias = true
    }

    private fun initTextBaseLine() {
        val fm = mPaint.fontMetrics
        val top = fm.top
        val bottom = fm.bottom
        // top is negative and bottom positive, so this centers the glyph box, e.g. height 100, top
        // -30, bottom 8 gives 50 + 15 - 4 = 61.
        mBaseLineY = (measuredHeight / 2 - top / 2f - bottom / 2f).toInt()
        mTextWidth = mPaint.measureText(mTextContent)
    }

    private fun startCloseAnimation() {
        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(currentX.toInt(), 0)
        valueAnimator.duration = (currentX / width * TOTAL_ANIMATION_TIME).toLong()
        valueAnimator.startDelay = 0
        valueAnimator.repeatCount = 0
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            currentX = value.toFloat()
            invalidate()
        }
        valueAnimator.start()
    }

    private fun startOpenAmination() {
        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(currentX.toInt(), width)
        valueAnimator.duration = (currentX / width * TOTAL_FINISH_ANIMATION_TIME).toLong()
        valueAnimator.startDelay = 0
        valueAnimator.repeatCount = 0
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            currentX = value.toFloat()
            invalidate()
            // Fires the listener on the frame where the animated value equals the end value,
            // width.
            if (value == width) {
                onslideopenlistener()
            }
        }
        valueAnimator.start()
    }

    override fun onDraw(canvas: Canvas) {
        drawFirstLayer(canvas)
        drawSecondLayer(canvas, currentX.toInt())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // make sure support wrap_content
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        if (widthMode == View.MeasureSpec.AT_MOST) {
            // With AT_MOST the width is the smaller of the available size and two button widths
            // plus the text width.
            val minWidth = (slideButtonBitmap!!.width * 2 + getTextWidth()).toInt()
            widthSize = if (widthSize < minWidth) widthSize else minWidth
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            // If the exact height is shorter than the bitmap, the bitmap is scaled uniformly to
            // fit, e.g. height 80 and bitmap height 120 gives a scale of about 0.667.
            if (heightSize < slideButtonBitmap!!.height) {
                val _width = slideButtonBitmap!!.width
                val _height = slideButtonBitmap!!.height
                val scaleHeight = 1f * heightSize / slideButtonBitmap!!.height
                val scaleWidth = scaleHeight
                val matrix = Matrix()
                matrix.postScale(scaleWidth, scaleHeight)// 长和宽放大缩小的比例
                slideButtonBitmap = Bitmap.createBitmap(slideButtonBitmap!!, 0, 0, _width, _height, matrix, true)
                invalidate()
            }
        }
        // Keeps the button no wider than half the room left beside the text, e.g. widthSize 600
        // and text 300 allow 150, so a 200-wide bitmap is scaled by 0.75; the smaller bitmap
        // replaces the old one for later passes.
        if (slideButtonBitmap!!.width > (widthSize - getTextWidth()) / 2) {
            val _width = slideButtonBitmap!!.width
            val _height = slideButtonBitmap!!.height
            val scale = (widthSize - getTextWidth())/2f /  slideButtonBitmap!!.width
            val matrix = Matrix()
            matrix.postScale(scale, scale)// 长和宽放大缩小的比例
            slideButtonBitmap = Bitmap.createBitmap(slideButtonBitmap!!, 0, 0, _width, _height, matrix, true)
            invalidate()
        }

        setMeasuredDimension(widthSize, heightSize)
        // Must follow setMeasuredDimension because the baseline reads measuredHeight.
        initTextBaseLine()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isFinishMode) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on the down event means the view receives none of the rest of
                // this gesture.
                if (event.x > touchEnableX) return false
                isTouchMode = true
                currentX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                currentX = event.x
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                isTouchMode = false
                currentX = event.x
                // Past the midpoint the slide completes; at or before it the slider springs back.
                if (currentX > measuredWidth / 2f) {
                    isFinishMode = true
                    startOpenAmination()
                } else {
                    startCloseAnimation()
                }
            }
        }
        return true
    }

    /**
     * Returns the slider to the start and re-enables touch after an open.
     */
    fun reset() {
        currentX = 0f
        isFinishMode = false
        invalidate()
    }

    fun setOnSlideOpenListener(listener: () -> Unit){
        onslideopenlistener = listener
    }

    fun setSlideButtonResource(slideButton: Int) {
        slideButtonBitmap = BitmapFactory.decodeResource(resources, slideButton)
    }

    fun setText(text: String?) {
        mTextContent = text
    }

    fun setTextColor(color: Int) {
        mPaint.color = color
    }

    fun setTextSize(textSize: Float) {
        mPaint.textSize = textSize
        // The stroke width follows the text size, e.g. 30 gives 2.
        mPaint.strokeWidth = textSize / 15f
    }

    fun setTextStyle(bold: Boolean) {
        mPaint.isFakeBoldText = bold
    }
}
