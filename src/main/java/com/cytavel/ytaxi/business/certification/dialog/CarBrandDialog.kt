/*
 * Shows a bottom sheet with a four-column grid of brand names, highlights the one the user taps
 * and passes the chosen name to a registered listener on confirm. The dialog keeps the chosen name
 * in selectedBrand, and the nested adapter keeps its own copy for styling rows; a tap updates both
 * and redraws the grid. Callers fill the grid with setBrandList and register a listener before
 * showing.
 */
package com.cytavel.ytaxi.business.certification.dialog

import android.content.Context
import android.graphics.Color
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.utils.ViewUtils

class CarBrandDialog(context: Context) : BottomSheetDialog(context) {
    
    private val adapter = CarBrandAdapter(AppResources.LayoutRes.ytaxi_item_car_brand, arrayListOf())
    private var listener: OnBrandSelectedListener? = null
    private var selectedBrand = ""

    /**
     * The content view must be set before the setup calls, since they look up views in it and
     * throw through !! if an id is missing.
     */
    init {
        setContentView(ViewUtils.inflateView(context, AppResources.LayoutRes.ytaxi_dialog_car_brand))
        setupRecyclerView()
        setupListeners()
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(AppResources.IdRes.carBrandRv)!!.apply {
            layoutManager = GridLayoutManager(this@CarBrandDialog.context, 4)
            adapter = this@CarBrandDialog.adapter
        }
    }

    private fun setupListeners() {
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val brandAdapter = clickedAdapter as CarBrandAdapter
            // Rows are later matched by string equality, so duplicate names in the list would be
            // highlighted together.
            selectedBrand = brandAdapter.getItem(position).toString()
            brandAdapter.setSelectedItem(selectedBrand)
            // notifyDataSetChanged rebinds every row, so the previously highlighted brand goes
            // back to the unselected style.
            clickedAdapter.notifyDataSetChanged()
        }

        findViewById<TextView>(AppResources.IdRes.tv_cancel)!!.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(AppResources.IdRes.tv_sure)!!.setOnClickListener {
            // With nothing chosen, a toast is shown and the sheet stays open; otherwise the
            // listener, if one is set, gets the name and the sheet closes.
            if (TextUtils.isEmpty(selectedBrand)) {
                Toast.makeText(context, "请选择车辆品牌", Toast.LENGTH_LONG).show()
            } else {
                listener?.onBrandSelected(selectedBrand)
                dismiss()
            }
        }
    }

    /**
     * addData appends, so a second call adds rows after those already shown instead of replacing
     * them.
     */
    fun setBrandList(data: ArrayList<String>) {
        adapter.addData(data)
    }

    fun setSelectedBrand(brand: String) {
        selectedBrand = brand
    }

    fun getSelectedBrand(): String = selectedBrand

    fun setOnBrandSelectedListener(listener: OnBrandSelectedListener) {
        this.listener = listener
    }

    interface OnBrandSelectedListener {
        fun onBrandSelected(brand: String)
    }

    class CarBrandAdapter(
        layoutResId: Int, 
        data: ArrayList<String>
    ) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        
        private var selectedItem = ""

        override fun convert(helper: BaseViewHolder?, item: String?) {
            bindItem(helper, item)
        }

        private fun bindItem(helper: BaseViewHolder?, model: String?) {
            helper?.let {
                val tv = it.getView<TextView>(AppResources.IdRes.tvItemBrand)
                model?.let { mModel -> tv.text = mModel }
                
                // A null item never equals selectedItem, which starts empty, so it gets the
                // unselected style and keeps its previous text.
                val (textColor, background) = if (model == selectedItem) {
                    Color.parseColor("#0078FF") to AppResources.DrawableRes.ytaxi_brand_select_bg
                } else {
                    Color.parseColor("#ff666666") to AppResources.DrawableRes.ytaxi_brand_unselect_bg
                }
                
                tv.setTextColor(textColor)
                tv.setBackgroundResource(background)
            }
        }

        fun setSelectedItem(selected: String) {
            selectedItem = selected
        }
    }
}
