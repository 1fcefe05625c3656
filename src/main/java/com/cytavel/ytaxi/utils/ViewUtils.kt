package com.cytavel.ytaxi.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * With a null parent, layout params on the layout root are not applied.
 */
fun Context.inflateView(id: Int): View = LayoutInflater.from(this).inflate(id, null)

/** For the callers that write ViewUtils.inflateView(context, id). */
object ViewUtils {
    fun inflateView(context: Context, id: Int): View = context.inflateView(id)
}
