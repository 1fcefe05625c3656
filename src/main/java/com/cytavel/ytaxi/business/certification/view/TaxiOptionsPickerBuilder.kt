package com.cytavel.ytaxi.business.certification.view

import android.content.Context
import com.bigkoo.pickerview.listener.CustomListener
import com.cytavel.ytaxi.utils.OnOptionsSelectListener

/**
 * Builds a one-wheel options picker on the caller's layout, which holds a NumberPicker with the
 * id {@code options1} and the buttons its CustomListener binds.
 */
class TaxiOptionsPickerBuilder(private val context: Context?, private val listener: OnOptionsSelectListener) {

    internal var isDialog = false
    internal var layoutRes = 0
    internal var customListener: CustomListener? = null

    fun isDialog(isDialog: Boolean) = apply { this.isDialog = isDialog }

    fun setLayoutRes(res: Int, customListener: CustomListener) = apply {
        this.layoutRes = res
        this.customListener = customListener
    }

    fun <T> build() = TaxiOptionsPickerView<T>(requireNotNull(context) { "a picker needs a context" }, this, listener)
}
