/*
 * Draws text with a white outline by keeping a second TextView whose paint strokes glyphs 6 pixels
 * wide and painting it under this view's own text. onMeasure copies the current text to the inner
 * view, and measure, layout and layout params are passed on so both copies line up.
 */
package com.cytavel.mapbundle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

class StrokeTextView : TextView {

    private lateinit var storekeText: TextView

    constructor(context: Context) : this(context, null) {
        storekeText = TextView(context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        storekeText = TextView(context, attrs)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        storekeText = TextView(context, attrs, defStyle)
        init()
    }

    fun init() {
        val tp = storekeText.paint
        tp.strokeWidth = 6f
        tp.style = Paint.Style.STROKE
        storekeText.setTextColor(Color.WHITE)
        // Gravity is copied once here; later gravity changes on this view do not reach the outline
        // copy.
        storekeText.gravity = gravity
    }

    /**
     * The outline is painted first so the normal fill text lands on top of it.
     */
    override fun onDraw(canvas: Canvas?) {
        storekeText.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        storekeText.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Copies the text only when it differs, then asks for a redraw so the outline matches the
        // new text.
        if (storekeText.text == null || (storekeText.text != this.text)) {
            storekeText.text = this.text
            this.postInvalidate()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        storekeText.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        storekeText.layoutParams = params
    }
}
