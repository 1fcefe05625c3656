/*
 * Extends an edit text with a clear icon in the right drawable slot that shows only while the
 * field has focus and holds text. Both text changes and focus changes recompute that visibility. A
 * touch released over the icon's area empties the field, which runs onTextChanged again and so
 * hides the icon.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import com.cytavel.ytaxi.R

class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyleAttr) {

    private var clearDrawable: Drawable? = null

    init {
        init(context)
    }

    fun init(context: Context) {
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.icon_edit_clear)
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        // Focus is checked here as well, so typing into a field that lacks focus does not show the
        // icon.
        this.setClearIconVisible(hasFocus() && text.isNotEmpty())
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        setClearIconVisible(focused && length() > 0)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            rootView.performClick()
            // Hit test on the right slot only. With width 300, paddingRight 20 and a 40 px wide
            // icon, a release at x from 240 to 280 clears the text.
            compoundDrawables[DRAWABLE_RIGHT]?.let {
                if (event.x <= width - paddingRight && event.x >= width - paddingRight - it.bounds.width()) {
                    text = null
                }
            }
        }
        // The event is still passed to the superclass after a clear, so normal touch handling such
        // as cursor placement still runs.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private fun setClearIconVisible(isVisible: Boolean) {
        // Keeps the left, top and bottom drawables and swaps only the right one between the clear
        // icon and nothing.
        setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[DRAWABLE_LEFT], compoundDrawables[DRAWABLE_TOP],
                if (isVisible) clearDrawable else null, compoundDrawables[DRAWABLE_BOTTOM])
        // 10 dp converted to pixels for the current screen; at density 2.0 this gives 20 px
        // between the text and the icons.
        this.setCompoundDrawablePadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt())
    }

    companion object {
        private const val DRAWABLE_LEFT = 0
        private const val DRAWABLE_TOP = 1
        private const val DRAWABLE_RIGHT = 2
        private const val DRAWABLE_BOTTOM = 3
    }
}
