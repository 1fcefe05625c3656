/*
 * Wraps a custom-layout options picker shown as a bottom dialog and turns the chosen row index
 * back into its string. The constructor builds the picker straight away. The finish button asks
 * the picker for its data, the callback indexes the list last passed to showOptions, and the
 * string goes to the listener from setListener. A selection is dropped while either the listener
 * or the list is null.
 */
package com.cytavel.ytaxi.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.listener.CustomListener
import com.cytavel.basebundle.utils.ScreenUtils
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.certification.view.TaxiOptionsPickerBuilder
import com.cytavel.ytaxi.business.certification.view.TaxiOptionsPickerView

class OptionsPickerManager(private val context: Context?) {

    private var descView: TextView? = null

    private var picker: TaxiOptionsPickerView<String>? = null

    /**
     * 点击事件监听回调
     */
    private var listener: OnOptionsSelectListener? = null

    /**
     * 集合数据
     */
    private var options: ArrayList<String>? = null

    init {
        initPicker()
    }

    fun initPicker() {
        // The listener type is fully qualified because inside this class the bare name resolves to
        // the nested OnOptionsSelectListener, whose callback takes a String.
        picker = TaxiOptionsPickerBuilder(context,
                object : com.cytavel.ytaxi.utils.OnOptionsSelectListener {
                    // Only the first-column index is used: with options ["A", "B"] and the second
                    // row picked, options1 is 1 and the listener gets "B".
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        if (listener != null && options != null) {
                            listener!!.onOptionsSelect(options!![options1])
                        }

                    }
                }
        ).isDialog(true)
                .setLayoutRes(AppResources.LayoutRes.ytaxi_pickerview_custom_options, object : CustomListener {
                    override fun customLayout(v: View) {

                        val tvFinish = v.findViewById(AppResources.IdRes.tv_finish) as TextView
                        // descView is set only when this layout callback runs, so a title set
                        // before then is skipped by the safe call in showOptionsWithTitle.
                        descView = v.findViewById(AppResources.IdRes.tv_desc) as TextView
                        val tvCancel = v.findViewById(AppResources.IdRes.tv_cancel) as TextView
                        // Finish calls returnData before dismiss so the selection callback can
                        // fire, while cancel only dismisses.
                        tvFinish.setOnClickListener {
                            picker?.returnData()
                            picker?.dismiss()
                        }
                        tvCancel.setOnClickListener {
                            picker?.dismiss()
                        }
                    }
                })
                .build<String>()
        if (picker?.getDialog() != null) {
            // The container takes the full screen width and sits at the bottom, and the window
            // slides in with the background dimmed by half.
            val params = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            picker?.getDialogContainerLayout()?.layoutParams = params
            val dialogWindow = picker?.getDialog()?.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.5f)//弹出时背景全透影响
            }
        }
    }

    /**
     * 设置监听
     */
    fun setListener(listener: OnOptionsSelectListener) {
        this.listener = listener
    }

    /**
     * 设置选项
     */
    fun showOptions(options: ArrayList<String>) {
        this.options = options
        picker?.setPicker(options)
        // Each show resets the wheel to the first row, whatever was picked before.
        picker?.setSelectOptions(0)
        picker?.show()
    }

    fun showOptionsWithTitle(options: ArrayList<String>, title: String) {
        descView?.text = title
        showOptions(options)
    }

    interface OnOptionsSelectListener {
        fun onOptionsSelect(option: String)
    }
}
