/*
 * A Dialog defaulting to the HMUI_TipDialog style, with a builder holding a message that defaults
 * to a fixed string and a cancelable flag.
 */
package com.cytavel.ui.app.dialog

import android.app.Dialog
import android.content.Context
import com.cytavel.ui.R

class HMUILoadingDialog : Dialog {
    constructor(context: Context) : this(context, R.style.HMUI_TipDialog)

    constructor(context: Context, theme: Int) : super(context, theme)

    class Builder(private val context: Context) {

        private var message: String = "加载中"
        private var cancelable: Boolean = true

    }
}
