package com.cytavel.ytaxi.utils

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText

/**
 * 输入时每四个字符插入一个空格
 */
class SpacedTextWatcher(private val editText: EditText) : TextWatcher {
    /**
     * Holds a copy of the text after each edit. afterTextChanged reformats this copy.
     */
    private val buffer = StringBuffer()
    private var lastLength: Int = 0
    private var needsFormat: Boolean = false
    private var spaceCount: Int = 0
    /**
     * 26 is the upper limit for the cursor position after formatting.
     */
    private var maxLength: Int = 13 * 2

    init {
        editText.addTextChangedListener(this)
    }

    /**
     * This method is called to notify you that, somewhere within s, the text has been changed.
     * It is legitimate to make further changes to s from this callback, but be careful not to get
     * yourself into an infinite loop, because any changes you make will cause this method to be
     * called again recursively.
     */
    override fun afterTextChanged(s: Editable) {
        // setText below runs all three callbacks again. needsFormat is still true at that point,
        // so onTextChanged sets it false and the nested pass does nothing. This stops the loop.
        if (needsFormat) {
            var cursor = editText.selectionEnd
            var chars: CharArray

            var i = 0
            // Spaces are removed first so the grouping is rebuilt from digits only.
            while (i < buffer.length) {
                if (buffer[i] == ' ') {
                    buffer.deleteCharAt(i)
                } else {
                    i++
                }
            }
            var count = 0
            //在 4 9 14 19 24 处插入空格

            var j = 0
            while (j < buffer.length) {
                // Positions count the spaces already added (a stride of 5). For example,
                // "12345678" becomes "1234 5678". A group of exactly 4 gets no trailing space,
                // because j must be below the length. There are at most five spaces.
                if (j == 4 || j == 9 || j == 14 || j == 19 || j == 24) {
                    buffer.insert(j, ' ')
                    count++
                }
                j++
            }

            // The cursor moves right by the number of newly added spaces. Fewer spaces never move
            // it left.
            if (count > spaceCount) {
                cursor += count - spaceCount
            }

            chars = CharArray(buffer.length)
            buffer.getChars(0, buffer.length, chars, 0)
            val fullString = buffer.toString()
            if (cursor > fullString.length) {
                cursor = fullString.length
            } else if (cursor < 0) {
                cursor = 0
            }

            editText.setText(fullString)
            val editable = editText.text
            Selection.setSelection(editable, if (cursor >= maxLength) maxLength else cursor)
            needsFormat = false
        }
    }

    /**
     * This method is called to notify you that, within s,
     * the count characters beginning at start are about to be replaced by new text with length after.
     * It is an error to attempt to make changes to s from this callback.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // spaceCount is the number of spaces before the edit. It is compared with the spaces after
        // formatting.
        lastLength = s.length
        if (buffer.length > 0) {
            buffer.delete(0, buffer.length)
        }
        spaceCount = 0
        for (i in 0 until s.length) {
            if (s[i] == ' ') {
                spaceCount++
            }
        }
    }

    /**
     * This method is called to notify you that, within s,
     * the count characters beginning at start have just replaced old text that had length before.
     * It is an error to attempt to make changes to s from this callback.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val length = s.length
        buffer.append(s.toString())
        // Formatting happens only when the length changed and the text is longer than 3
        // characters.
        needsFormat = lastLength != length && length > 3 && !needsFormat
    }

    companion object {

        fun attach(editText: EditText) {
            // The watcher registers itself in init, so the instance does not need to be kept.
            SpacedTextWatcher(editText)
        }
    }

}
