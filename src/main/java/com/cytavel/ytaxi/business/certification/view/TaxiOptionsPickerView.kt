package com.cytavel.ytaxi.business.certification.view

import android.content.Context
import android.widget.NumberPicker
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.utils.OnOptionsSelectListener

/**
 * One-wheel options picker: the NumberPicker of the layout (id options1) shows the items'
 * text; returnData gives the index of the selected one.
 */
class TaxiOptionsPickerView<T> internal constructor(
        context: Context,
        builder: TaxiOptionsPickerBuilder,
        private val listener: OnOptionsSelectListener
) : TaxiBasePickerView(context, builder.layoutRes, builder.customListener, builder.isDialog) {

    private val wheel: NumberPicker = contentView.findViewById(R.id.options1)
    private var items: List<T> = emptyList()

    init {
        wheel.wrapSelectorWheel = false
    }

    fun setPicker(items: List<T>) {
        this.items = items
        // The old labels go first: a shorter list must not meet a longer label array.
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = maxOf(items.size - 1, 0)
        wheel.displayedValues = if (items.isEmpty()) arrayOf("") else items.map { it.toString() }.toTypedArray()
    }

    fun setSelectOptions(option1: Int) {
        wheel.value = option1
    }

    override fun returnData() {
        if (items.isNotEmpty()) {
            listener.onOptionsSelect(wheel.value, 0, 0, null)
        }
    }
}
