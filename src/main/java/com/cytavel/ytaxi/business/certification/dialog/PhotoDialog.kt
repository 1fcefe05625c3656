/*
 * Shows a bottom sheet from the photo layout, and its only wired action is the cancel button,
 * which closes the sheet; the layout must contain that id.
 */
package com.cytavel.ytaxi.business.certification.dialog

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.widget.TextView
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.utils.ViewUtils

class PhotoDialog(context: Context) : BottomSheetDialog(context) {

    init {
        setContentView(ViewUtils.inflateView(context, AppResources.LayoutRes.ytaxi_dialog_photo))
        setupListeners()
    }

    private fun setupListeners() {
        findViewById<TextView>(AppResources.IdRes.cancel)!!.setOnClickListener {
            dismiss()
        }
    }
}
