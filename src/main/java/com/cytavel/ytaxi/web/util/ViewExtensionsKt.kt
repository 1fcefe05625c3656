/*
 * Extension functions on View that set its visibility. In show, false means GONE, so the view also
 * gives up its layout space.
 */
package com.cytavel.ytaxi.web.util

import android.view.View

/**
 * View扩展
 */
fun View.gone() {
    this.visibility = View.GONE
}

/**
 * 根据 boolean 控制是否 view 是否可见
 */
fun View.show(isVisible: Boolean) {
    if (isVisible) {
        this.visible()
    } else {
        this.gone()
    }
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}
