/*
 * A ScrollView built on the themed context that fades only its bottom edge, never the top.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.widget.ScrollView

internal class NoTopFadeScrollView(context: Context, themedContext: Context) : ScrollView(themedContext) {

    override fun getTopFadingEdgeStrength(): Float {
        //不显示顶部的阴影
        return 0F
    }
}
