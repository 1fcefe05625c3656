package com.cytavel.ytaxi.utils

import android.view.View

/**
 * An options picker's answer (TaxiOptionsPickerView): the chosen index of each wheel (the
 * single-wheel picker gives 0 for the second and third), and the view it was opened from.
 */
interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
