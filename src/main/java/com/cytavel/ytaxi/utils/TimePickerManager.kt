/*
 * Wraps a date picker shown as a full-width bottom dialog and reports the chosen day as a
 * yyyy-MM-dd string. The constructor builds the picker. The finish button in the custom layout
 * calls returnData, the picker's Date callback is turned into text by formatDate, and the string
 * goes to the listener from setListener. If no listener is set, the selection is dropped. Unlike
 * the options picker, show passes no data and sets no title.
 */
package com.cytavel.ytaxi.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.listener.CustomListener
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.certification.view.TaxiTimePickerBuilder
import com.cytavel.ytaxi.business.certification.view.TaxiTimePickerView

import java.text.SimpleDateFormat
import java.util.Date

class TimePickerManager(private val context: Context?) {

    /**
     * 点击事件监听回调
     */
    private var listener: OnTimeSelectListener? = null

    /**
     * 描述文字控件
     */
    private var descView: TextView? = null

    private var picker: TaxiTimePickerView? = null

    init {
        initPicker()
    }

    /**
     * A new SimpleDateFormat is made on each call, using the default locale and time zone; month
     * and day are zero-padded, so month 3 prints as 03.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatDate(value: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(value)
    }

    /**
     * The first three type flags are on and the last three off, which matches formatDate keeping
     * only year, month and day.
     */
    fun initPicker() {
        // The listener type is fully qualified because the nested OnTimeSelectListener, whose
        // callback takes a String, would otherwise shadow the bare name here.
        picker = TaxiTimePickerBuilder(context, object : com.cytavel.ytaxi.utils.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                if (listener != null) {
                    listener!!.onTimeSelect(formatDate(date))
                }
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true)
                .setLayoutRes(AppResources.LayoutRes.ytaxi_pickerview_custom_time, object : CustomListener {
                    override fun customLayout(v: View) {

                        val tvFinish = v.findViewById(AppResources.IdRes.tv_finish) as TextView
                        // descView is only filled in by this layout callback, and nothing in this
                        // class writes to it yet.
                        descView = v.findViewById(AppResources.IdRes.tv_desc) as TextView
                        val tvCancel = v.findViewById(AppResources.IdRes.tv_cancel) as TextView
                        // Finish calls returnData before dismiss so the Date callback can fire,
                        // while cancel only dismisses.
                        tvFinish.setOnClickListener {
                            picker?.returnData()
                            picker?.dismiss()
                        }
                        tvCancel.setOnClickListener {
                            picker?.dismiss()
                        }
                    }
                })
                .setLineSpacingMultiplier(2f)
                .build()
        if (picker?.getDialog() != null) {
            // The container fills the parent width with zero side margins. The window is anchored
            // to the bottom, slides in, and dims the background by half.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            picker?.getDialogContainerLayout()?.layoutParams = params
            val dialogWindow = picker?.getDialog()?.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setDimAmount(0.5f)//弹出时背景全透影响
            }
        }
    }

    /**
     * 设置监听
     */
    fun setListener(listener: OnTimeSelectListener) {
        this.listener = listener
    }

    /**
     * 显示选择器
     */
    fun show() {
        // Shows the picker as it was built; the listener must already be set for a selection to be
        // reported.
        picker?.show()
    }

    interface OnTimeSelectListener {
        fun onTimeSelect(value: String)
    }
}
