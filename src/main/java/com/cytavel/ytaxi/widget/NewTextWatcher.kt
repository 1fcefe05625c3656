/*
 * Extends TextWatcher with empty default bodies, so implementers override only the callbacks they
 * need.
 */
package com.cytavel.ytaxi.widget

import android.text.Editable
import android.text.TextWatcher

interface NewTextWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
