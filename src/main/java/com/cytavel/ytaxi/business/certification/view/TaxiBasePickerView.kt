package com.cytavel.ytaxi.business.certification.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.bigkoo.pickerview.listener.CustomListener

/**
 * A picker in a dialog: the caller's layout (its buttons bound by the CustomListener, its wheel
 * found by id by the subclass) sits in a container inside a full-size frame, so callers can
 * place the container with FrameLayout params.
 */
abstract class TaxiBasePickerView(context: Context, layoutRes: Int, customListener: CustomListener?, isDialog: Boolean) {

    private val dialogView = FrameLayout(context)
    private val contentContainer = FrameLayout(context)
    private val dialog: Dialog = Dialog(context)
    private val showAsDialog = isDialog

    /** The caller's layout, inflated into the container. */
    protected val contentView: View = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false)

    init {
        contentContainer.addView(contentView)
        dialogView.addView(contentContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
        contentContainer.isClickable = true
        // A tap outside the container closes the picker.
        dialogView.setOnClickListener { dismiss() }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        customListener?.customLayout(contentView)
    }

    /** The dialog the picker shows in; null when it was not built as a dialog. */
    fun getDialog(): Dialog? = if (showAsDialog) dialog else null

    fun getDialogContainerLayout(): ViewGroup = contentContainer

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun isShowing() = dialog.isShowing

    /** Hands the wheels' current selection to the listener. */
    abstract fun returnData()
}
