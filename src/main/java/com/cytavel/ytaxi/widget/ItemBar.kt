/*
 * Row-style compound view that inflates a name, a description, an arrow image and a divider line
 * into this LinearLayout and sets them from XML attributes. The arrow is hidden and the divider
 * shown unless the attributes say otherwise. Later calls can change the description, its color,
 * the arrow's visibility and the click handler.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.utils.setVisibleOrGone
import kotlinx.android.synthetic.main.ytaxi_widget_item_bar.view.*

class ItemBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ytaxi_widget_item_bar, this)
        initTypeArray(context, attrs)
    }

    private fun initTypeArray(context: Context, attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ItemBar)
        tvItemName.text = typeArray.getString(R.styleable.ItemBar_itemName)


        tvItemDesc.text = typeArray.getString(R.styleable.ItemBar_itemDesc)

        itemArrowDrawable.setVisibleOrGone(typeArray.getBoolean(R.styleable.ItemBar_showDrawable, false))
        itemLine.setVisibleOrGone(typeArray.getBoolean(R.styleable.ItemBar_showItemLine,true))
        // A custom itemDrawable replaces the arrow image but does not make it visible;
        // showDrawable still decides that.
        typeArray.getDrawable(R.styleable.ItemBar_itemDrawable)?.let { itemArrowDrawable.setImageDrawable(it) }

        typeArray.recycle()
    }

    /**
     * 描述颜色
     */
    fun setDescColor(res: Int) {
        // res goes straight to setTextColor, so it must be a color int, not a resource id.
        tvItemDesc.setTextColor(res)
    }


    fun setOnItemClick(onItemClick: ((View) -> Unit)?) {
        // The listener sits on the item child view rather than on this view, and passing null
        // still installs a listener that does nothing.
        item.setOnClickListener { onItemClick?.invoke(it) }
    }


    fun setDesc(desc: String) {
        tvItemDesc.text = desc
    }

    fun showArrawDrawable(show: Boolean) {
        itemArrowDrawable.setVisibleOrGone(show)
    }
}
