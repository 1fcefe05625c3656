/*
 * A global layout listener whose callback has no effect.
 */
package com.cytavel.ui.app.dialog

import android.view.ViewTreeObserver

internal object EmptyGlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        //无需处理
    }

}
