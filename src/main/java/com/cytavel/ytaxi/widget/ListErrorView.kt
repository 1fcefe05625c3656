/*
 * Placeholder view that inflates an image and two hint lines; showHint fills them and makes the
 * whole view clickable.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.utils.disableForOneSecond
import kotlinx.android.synthetic.main.ytaxi_widget_list_error_view.view.*

class ListErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.ytaxi_widget_list_error_view, this)
    }

    fun showHint(imageRes: Int?, mainHint: String?, subHint: String?, onNext:((View) -> Unit)?=null) {
        // A null imageRes keeps whatever image the view already shows, while null hints clear the
        // text.
        imageRes?.run {
            ivHintView.setImageResource(this)
        }
        tvMainHint.text=mainHint
        tvSubHint.text=subHint
        // Each call replaces the previous listener, and disableForOneSecond runs on this view
        // before onNext.
        setOnClickListener {
            disableForOneSecond()
            onNext?.invoke(it)
        }
    }

}
