@file:JvmName("TextViewLineSpacing")
package com.cytavel.ui.util

import android.widget.TextView
import com.cytavel.ui.R

/**
 * The dialogs' line spacing: 4dp between lines of text.
 */
fun TextView.applyLineSpacing() {
    setLineSpacing(resources.getDimensionPixelSize(R.dimen.hmui_size_4dp).toFloat(), 1f)
}

/** The same, called with the view as argument. */
@JvmName("applyLineSpacingTo")
fun applyLineSpacing(textView: TextView) = textView.applyLineSpacing()
