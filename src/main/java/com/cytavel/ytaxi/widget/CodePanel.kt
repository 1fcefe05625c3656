/*
 * Inputs a four-character code through four boxes, of which only one can take focus at a time.
 * Each change in a box's text goes through MyTextWatcher into codeBuffer, and the buffer length
 * picks the next box to activate. The delete key, through MyKeyListener, removes the last
 * character, empties its box and moves focus back to it. The input-finish listener receives the
 * code each time a text change leaves the buffer at four characters. The boxes and codeBuffer must
 * be changed together, because the box index is always derived from the buffer length.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.cytavel.ytaxi.R

class CodePanel @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.style.CodePanelStyle
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onInputFinishListener: InputFinishListener? = null
    /**
     * Characters entered so far, in box order. Its length plus one is the 1-based number of the
     * box that should have focus.
     */
    private var codeBuffer = StringBuffer()
    private var edits = ArrayList<EditText>()

    init{
        LayoutInflater.from(context).inflate(R.layout.ytaxi_widget_code_panel, this)
        edits.add(findViewById(R.id.edit1))
        edits.add(findViewById(R.id.edit2))
        edits.add(findViewById(R.id.edit3))
        edits.add(findViewById(R.id.edit4))
        setListener()
    }

    private fun editInvalid(editText: EditText) {
        editText.isClickable = false
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.clearFocus()
    }

    private fun editValid(editText: EditText) {
        editText.isClickable = true
        editText.isFocusableInTouchMode = true
        editText.isFocusable = true
        editText.requestFocus()
    }

    private fun inputValue(value: String) {
        // After the fourth character, positionFocus(5) matches no box, so every box is disabled
        // until a delete or a reset.
        if (codeBuffer.length < 5) {
            codeBuffer.append(value)
            positionFocus(codeBuffer.length + 1)
        }
    }

    /**
     * The position is 1-based. A value outside 1 to 4 disables all boxes.
     */
    private fun positionFocus(position: Int) {
        val size = edits.size
        for (i1 in 0 until size) {
            val i = i1 + 1
            if (position == i) {
                editValid(edits[i - 1])
            } else {
                editInvalid(edits[i - 1])
            }
        }
    }

    private fun removeValue() {
        if (codeBuffer.isNotEmpty()) {
            // The box and the focus both come from the length before removal, and the buffer shrinks
            // first. For example, "123" leaves "12", then clears box 3 and focuses it.
            val last = codeBuffer.length
            codeBuffer.deleteCharAt(codeBuffer.lastIndex)
            edits[last - 1].setText("")
            positionFocus(last)
        }
    }

    private fun setListener() {
        val listener = MyKeyListener()
        val watcher = MyTextWatcher()
        edits.forEach {
            it.setOnKeyListener(listener)
            it.addTextChangedListener(watcher)
        }
    }

    fun active(): EditText {
        // With characters present, this focuses the last filled box rather than the next empty
        // one. For example, "12" focuses box 2, and an empty buffer focuses box 1.
        if (codeBuffer.isNotEmpty()) {
            positionFocus(codeBuffer.length)
        } else {
            positionFocus(1)
        }
        // Always returns the first box, whichever box was given focus.
        return findViewById(R.id.edit1)
    }


    fun autoInput(code: String) {
        val cs = code.toCharArray()
        // Each setText below goes through the watcher, which appends to the buffer and moves
        // focus, so the emptied buffer is rebuilt. The code needs at least four characters, or
        // indexing cs throws.
        codeBuffer.setLength(0)
        for (i in 0 until edits.size) {
            edits[i].setText(cs[i].toString())
        }
    }

    fun getCode(): String {
        return codeBuffer.toString()
    }

    fun reset() {
        // Cleared before the boxes, so their empty text changes append nothing and cannot trigger
        // the finish listener.
        codeBuffer.setLength(0)
        for (text in edits) {
            text.setText("")
        }
        positionFocus(1)
    }

    fun setOnInputFinishListener(onInputFinishListener: InputFinishListener) {
        this.onInputFinishListener = onInputFinishListener
    }

    inner class MyKeyListener : OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Consumes only a delete key-down. Every other key is left to the box's normal
            // handling.
            if (event?.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                    removeValue()
                    return true
                }
            }
            return false
        }
    }

    inner class MyTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The whole text of the box is appended, and empty text from clearing a box adds
            // nothing.
            s?.let {
                if(it.isNotEmpty()) {
                    inputValue(it.toString())
                }
            }
            // Checked after every text change, so the listener fires when the fourth character is
            // added.
            if (codeBuffer.length == 4) {
                onInputFinishListener?.onInputFinish(codeBuffer.toString())
            }
        }
    }

    interface InputFinishListener {
        fun onInputFinish(code: String)
    }


}
