/*
 * Six-cell PIN entry built on an EditText that hides its cursor and paints over its own text with
 * boxes and dots. onTextChanged records the current length, reports the full text through
 * onFinishPassword when the length reaches six, and requests a redraw. onDraw then fills the
 * rounded background, strokes its border, draws five dividers and draws one dot per entered
 * character. reset clears the text, which runs the same path back to zero dots.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

class PasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private lateinit var mCoverPaint: Paint
    private lateinit var mBorderPaint: Paint
    private lateinit var mLinePaint: Paint
    private lateinit var mPasswordPaint: Paint
    private var mPasswordTextLength = 0

    var onFinishPassword: ((String) -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        isFocusable = true
        isFocusableInTouchMode = true
        // 设置不显示光标
        isCursorVisible = false

        // 密码框里的背景画笔
        mCoverPaint = Paint()
        mCoverPaint.strokeWidth = 4f
        mCoverPaint.color = Color.parseColor("#FFFFFF")
        mCoverPaint.style = Paint.Style.FILL
        mCoverPaint.isAntiAlias = true

        // 密码框边框的画笔
        mBorderPaint = Paint()
        mBorderPaint.strokeWidth = 4f
        mBorderPaint.color = Color.parseColor("#9B9B9B")
        mBorderPaint.style = Paint.Style.STROKE
        mBorderPaint.isAntiAlias = true

        // 中间分隔线的画笔
        mLinePaint = Paint()
        mLinePaint.color = Color.parseColor("#9B9B9B")
        mLinePaint.strokeWidth = 2f

        // 密码的画笔
        mPasswordPaint = Paint()
        mPasswordPaint.color = Color.BLACK
        mPasswordPaint.strokeWidth = 12f
    }

    override fun onDraw(canvas: Canvas) {
        // super.onDraw paints the real text first, and the filled cover drawn next hides it, so
        // only the dots show.
        super.onDraw(canvas)

        // The sizes are refreshed on every draw, so the geometry follows the latest measure pass.
        mWidth = measuredWidth
        mHeight = measuredHeight


        drawCoverRect(canvas)
        drawRoundRect(canvas)
        drawLine(canvas)
        drawPassword(canvas)
    }

    /**
     * 描绘白色背景
     *
     * @param canvas
     */
    private fun drawCoverRect(canvas: Canvas) {
        canvas.drawRoundRect(0f, 0f, mWidth.toFloat(), mHeight.toFloat(), 12f, 12f, mCoverPaint)
    }

    /**
     * 描绘外边框
     *
     * @param canvas
     */
    private fun drawRoundRect(canvas: Canvas) {
        canvas.drawRoundRect(0f, 0f, mWidth.toFloat(), mHeight.toFloat(), 12f, 12f, mBorderPaint)
    }

    /**
     * 描绘分隔线
     *
     * @param canvas
     */
    private fun drawLine(canvas: Canvas) {
        for (i in 1 until PASSWORD_LENGTH) {
            // The math is integer math done before the float conversion: width 600 gives dividers
            // at x = 100, 200, 300, 400 and 500; width 601 gives the same, because 601*1/6
            // truncates to 100.
            val startX = (mWidth * i / PASSWORD_LENGTH).toFloat()
            val stopX = startX
            val startY = 0f
            val stopY = mHeight.toFloat()
            canvas.drawLine(startX, startY, stopX, stopY, mLinePaint)
        }
    }

    /**
     * 描绘密码点
     *
     * @param canvas
     */
    private fun drawPassword(canvas: Canvas) {
        val cy = (mHeight / 2).toFloat()
        val startX = (mWidth / PASSWORD_LENGTH / 2).toFloat()
        // 密码不为空,描点，在中心
        for (i in 0 until mPasswordTextLength) {
            // Each dot sits at the center of its cell: with width 600, startX is 50, so the dots
            // fall at x = 50, 150, 250 and so on, at half the height, with radius 15.
            val cx = mWidth * i / PASSWORD_LENGTH + startX
            canvas.drawCircle(cx, cy, PASSWORD_RADIUS.toFloat(), mPasswordPaint)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        mPasswordTextLength = text.toString().length
        // This fires only when the length is exactly six, so deleting below six and typing the
        // sixth character again calls it again; the empty text from reset never calls it.
        if (mPasswordTextLength == PASSWORD_LENGTH) {
            onFinishPassword?.invoke(text.toString())
        }
        invalidate()
    }

    fun reset(){
        setText("")
        invalidate()
    }


    companion object {

        private const val PASSWORD_LENGTH = 6
        private const val PASSWORD_RADIUS = 15
    }
}
