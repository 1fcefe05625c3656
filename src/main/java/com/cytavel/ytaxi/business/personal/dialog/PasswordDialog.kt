/*
 * Shows an amount above a password entry widget and hands the finished password to the caller's
 * onFinishPassword callback. onCreate adds the layout, fills in the amount and connects the
 * widget's callback; show first adjusts the window so the soft keyboard can appear.
 */
package com.cytavel.ytaxi.business.personal.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.widget.PasswordView

/**
 * amount is shown exactly as given, with no formatting, and the dialog does not dismiss itself
 * when a password is finished, so the callback decides what happens next.
 */
class PasswordDialog(context: Context,
                     private val amount: String,
                     val onFinishPassword: (String) ->Unit
) : Dialog(context, AppResources.StyleRes.PasswordDialogStyle){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // MATCH_PARENT width with WRAP_CONTENT height makes the layout span the full width at its
        // own height.
        addContentView(LayoutInflater.from(context).inflate(AppResources.LayoutRes.ytaxi_dialog_password, null),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val tvAmountValue = findViewById<TextView>(AppResources.IdRes.tvAmountValue)
        tvAmountValue.text = amount

        val passwordView = findViewById<PasswordView>(AppResources.IdRes.passwordView)
        // Each finished entry from PasswordView is passed unchanged to the constructor's callback.
        passwordView.onFinishPassword = {
            onFinishPassword(it)
        }
    }

    override fun show() {
        // The flags are set before super.show so they take effect when the window appears:
        // clearing FLAG_ALT_FOCUSABLE_IM lets the window use the keyboard, STATE_VISIBLE asks for
        // the keyboard to open, and ADJUST_PAN shifts the window instead of resizing it.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.show()
    }
}
