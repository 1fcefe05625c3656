package com.cytavel.ytaxi.utils

import android.view.View
import java.util.Date

/**
 * A date picker's answer (TaxiTimePickerView): the chosen day at midnight, and the view the
 * picker was opened from (null when none).
 */
interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
