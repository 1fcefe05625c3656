/*
 * Shows a fixed-size dialog built from a caller-given layout, which cannot be closed by touching
 * outside and closes from its own button.
 */
package com.cytavel.ytaxi.business.certification.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.cytavel.ytaxi.AppResources

class CertificationDialog(context: Context) : Dialog(context, AppResources.StyleRes.NormalDialogStyle) {
    /**
     * This must be supplied through a secondary constructor, because onCreate dereferences it with
     * !!; the one-argument form alone throws when shown.
     */
    private var layoutRes: Int? = null
    /**
     * Both defaults are pixel sizes read from dimension resources and truncated to Int, and the
     * four-argument constructor replaces both.
     */
    private var height = context.resources.getDimension(AppResources.Dimen.driver_215dp).toInt()
    private var width = context.resources.getDimension(AppResources.Dimen.driver_cash_password_dialog_width).toInt()


    constructor(context: Context, viewRes: Int) : this(context) {
        this.layoutRes = viewRes
    }

    constructor(context: Context, viewRes: Int, width: Int, height: Int) : this(context) {
        this.layoutRes = viewRes
        this.width = width
        this.height = height
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = LayoutInflater.from(context)
        val vContent = inflater.inflate(layoutRes!!, null)
        setContentView(vContent)

        setCanceledOnTouchOutside(false)
        val window = window!!
        val layoutParam = window.attributes
        layoutParam.height = height
        layoutParam.width = width
        // The modified attributes are assigned back so that the window takes the new size.
        window.attributes = layoutParam

        // The given layout must contain this button id.
        vContent.findViewById<TextView>(AppResources.IdRes.btnKnowIdentify).setOnClickListener { dismiss() }
    }
}
