/*
 * Inflates a layout with two tappable containers and forwards their clicks to a single callback
 * object, calling its clear or remake method depending on which container was tapped.
 */
package com.cytavel.ytaxi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cytavel.ytaxi.R

/**
 * @Title: PhotoHelpView
 * @Description:  车辆拍照帮助界面
 */
class PhotoHelpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ytaxi_photo_help_view, this)
        initListener()
    }

    /**
     * The click handlers read this field at tap time, so taps before a callback is registered do
     * nothing.
     */
    private var listener: PhotoHelpViewClickListener? = null

    private fun initListener() {
        findViewById<LinearLayout>(R.id.clearPhotoContainer).setOnClickListener {
            listener?.clearListener()
        }

        findViewById<LinearLayout>(R.id.remakePhotoContainer).setOnClickListener {
            listener?.remakeListener()
        }
    }

    /**
     * Only the first registered callback is kept; any later call leaves the existing one in place.
     */
    fun setPhotoHelpViewClick(clickListener: PhotoHelpViewClickListener) {
        if (listener == null) {
            this.listener = clickListener
        }
    }

    interface PhotoHelpViewClickListener {

        fun clearListener()

        fun remakeListener()
    }

}
