package com.cytavel.ytaxi.business.certification.view

import android.content.Context
import android.widget.DatePicker
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.utils.OnTimeSelectListener
import java.util.Calendar

/**
 * Date picker: the DatePicker of the layout (id timepicker) starts at today; returnData gives the
 * picked day, with the fields the type leaves out set to 0 (midnight for a date-only type).
 */
class TaxiTimePickerView internal constructor(
        context: Context,
        private val builder: TaxiTimePickerBuilder,
        private val listener: OnTimeSelectListener
) : TaxiBasePickerView(context, builder.layoutRes, builder.customListener, builder.isDialog) {

    private val datePicker: DatePicker = contentView.findViewById(R.id.timepicker)

    override fun returnData() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        val type = builder.type
        val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH)
        val values = intArrayOf(datePicker.year, datePicker.month, datePicker.dayOfMonth)
        for (i in fields.indices) {
            if (type.getOrElse(i) { false }) {
                calendar.set(fields[i], values[i])
            }
        }
        listener.onTimeSelect(calendar.time, null)
    }
}
