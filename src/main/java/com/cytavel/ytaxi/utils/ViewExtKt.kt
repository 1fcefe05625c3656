/*
 * View extensions for resolving a color resource and for switching visibility. gone, visible and
 * invisible are short aliases for the set functions.
 */
package com.cytavel.ytaxi.utils

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.view.View

fun View.getViewColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this.context, colorRes)
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisibleOrGone(visible: Boolean) {
    if (visible) {
        setVisible()
    } else {
        setGone()
    }
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View.disableForOneSecond() {
    // A disabled view does not deliver clicks, so taps are ignored until the posted action
    // re-enables it 1000 ms later. Each call posts its own re-enable.
    isEnabled = false
    this.postDelayed({
        isEnabled = true
    }, 1000)
}

// The short names some callers import.
fun View.gone() = setGone()

fun View.visible() = setVisible()

fun View.invisible() = setInvisible()
