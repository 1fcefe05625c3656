/*
 * Draws a ripple of concentric circles from the view's centre. Each circle grows from the initial
 * radius to the max radius and fades out over mDuration. start() runs a self-reposting Runnable
 * that adds a circle every mSpeed ms while running. onDraw advances each circle, draws the live
 * ones, drops the expired ones, and asks for another frame 20 ms later while any circles remain.
 * stop() lets the existing circles finish, while stopImmediately() removes them at once.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

class WaveView : View {

    private var mDuration: Long = 2500
    private var mInitialRadius: Float = 0.toFloat()
    private var mInterpolator: Interpolator = LinearInterpolator()
    internal var mIsRunning = false
    private var mLastCreateTime: Long = 0
    private var mMaxRadius: Float = 0.toFloat()
    private var mMaxRadiusSet: Boolean = false
    private val mPaint: Paint
    internal var mSpeed = 800
    private var mMaxRadiusRate = 0.85f
    private val mCircleList = ArrayList<Circle>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    internal fun newCircle() {
        val currentTime = System.currentTimeMillis()
        // Throttles creation. With mSpeed 800, a call 500 ms after the last circle is ignored.
        if (currentTime - mLastCreateTime < mSpeed) {
            return
        }
        val circle = Circle()
        mCircleList.add(circle)
        invalidate()
        mLastCreateTime = currentTime
    }

    private val mCreateCircle = object : Runnable {
        override fun run() {
            if (mIsRunning) {
                newCircle()
                postDelayed(this, mSpeed.toLong())
            }
        }
    }

    val isRunning: Boolean
        get() = mIsRunning

    override fun onDraw(canvas: Canvas) {
        val centerX = (width shr 1).toFloat()
        val centerY = (height shr 1).toFloat()

        val circleIterator = mCircleList.iterator()
        while (circleIterator.hasNext()) {
            val circle = circleIterator.next()
            circle.updatePercent()
            val radius = circle.currentRadius
            // Circles older than mDuration are removed through the iterator, which keeps the list
            // safe to change during iteration.
            if (System.currentTimeMillis() - circle.mCreateTime < mDuration) {
                // 更改波纹的Alpha
                mPaint.alpha = circle.alpha
                canvas.drawCircle(centerX, centerY, radius, mPaint)
            } else {
                circleIterator.remove()
            }
        }
        if (mCircleList.size > 0) {
            // Keeps the frame loop going about every 20 ms. The loop ends once every circle has
            // expired.
            postDelayed(object : Runnable {
                override fun run() {
                    invalidate()
                }
            }, 20)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (!mMaxRadiusSet) {
            // 根据mMaxRadiusRate计算最大波纹半径
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2.0f
        }
    }

    fun setColor(color: Int) {
        mPaint.color = color
    }

    fun setDuration(duration: Long) {
        mDuration = duration
    }

    fun setInitialRadius(radius: Float) {
        mInitialRadius = radius
    }

    fun setInterpolator(interpolator: Interpolator) {
        mInterpolator = interpolator
    }

    fun setMaxRadius(maxRadius: Float) {
        mMaxRadius = maxRadius
        mMaxRadiusSet = true
    }

    fun setMaxRadiusRate(maxRadiusRate: Float) {
        this.mMaxRadiusRate = maxRadiusRate
    }

    fun setSpeed(speed: Int) {
        mSpeed = speed
    }

    fun setStyle(style: Paint.Style) {
        mPaint.style = style
    }

    fun start() {
        // The guard stops a second start from posting a second creation Runnable.
        if (!mIsRunning) {
            mIsRunning = true
            mCreateCircle.run()
        }
    }

    fun stop() {
        // The Runnable sees the cleared flag and stops reposting itself. Circles already added
        // keep animating until they expire.
        mIsRunning = false
    }

    fun stopImmediately() {
        mIsRunning = false
        mCircleList.clear()
        invalidate()
    }

    private inner class Circle {
        var mCreateTime: Long = 0
        var percent: Float = 0.toFloat()
        var interpolatorPercent: Float = 0.toFloat()

        internal val alpha: Int
            get() = (255 - interpolatorPercent * 255).toInt()

        internal val currentRadius: Float
            get() = mInitialRadius + interpolatorPercent * (mMaxRadius - mInitialRadius)

        init {
            mCreateTime = System.currentTimeMillis()
        }

        fun updatePercent() {
            // Elapsed time as a fraction of mDuration, so 1250 ms of 2500 gives 0.5. The
            // interpolator then reshapes it.
            percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mDuration
            interpolatorPercent = mInterpolator.getInterpolation(percent)
        }
    }
}
