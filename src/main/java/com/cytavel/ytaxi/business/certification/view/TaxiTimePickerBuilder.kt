package com.cytavel.ytaxi.business.certification.view

import android.content.Context
import com.bigkoo.pickerview.listener.CustomListener
import com.cytavel.ytaxi.utils.OnTimeSelectListener

/**
 * Builds a date picker on the caller's layout, which holds a DatePicker with the id
 * {@code timepicker} and the buttons its CustomListener binds.
 */
class TaxiTimePickerBuilder(private val context: Context?, private val listener: OnTimeSelectListener) {

    internal var type = booleanArrayOf(true, true, true, false, false, false)
    internal var isDialog = false
    internal var layoutRes = 0
    internal var customListener: CustomListener? = null
    internal var lineSpacingMultiplier = 1.6f

    /** Which of year, month, day, hour, minute, second the picked date keeps; the rest are 0. */
    fun setType(type: BooleanArray) = apply { this.type = type }

    fun isDialog(isDialog: Boolean) = apply { this.isDialog = isDialog }

    fun setLayoutRes(res: Int, customListener: CustomListener) = apply {
        this.layoutRes = res
        this.customListener = customListener
    }

    /** Row spacing of the wheels (the platform spinner keeps its own, so this is only kept). */
    fun setLineSpacingMultiplier(multiplier: Float) = apply { this.lineSpacingMultiplier = multiplier }

    fun build() = TaxiTimePickerView(requireNotNull(context) { "a picker needs a context" }, this, listener)
}
