/*
 * Lets the user enter a new password twice and submit it. The submit button starts disabled and
 * turns on once either field has text. A click checks both entries before anything is sent. A
 * valid pair goes to the login data source, and success opens MainActivity.
 */
package com.cytavel.ytaxi.business.login.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.login.YTaxiLoginDataSource
import com.cytavel.ytaxi.business.main.activity.MainActivity
import com.cytavel.ytaxi.foundation.DataSourceRegistry
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import kotlinx.android.synthetic.main.ytaxi_activity_reset_password.*
import org.jetbrains.anko.startActivity

class ResetPasswordActivity : YBaseAnimActivity(), TextWatcher {

    /**
     * The lookup happens only on the first valid submit, and the cast throws if the registry has
     * no entry of this type under that key.
     */
    private val dataSource by lazy {
        DataSourceRegistry.getSources()["ytaxi_source_login"] as YTaxiLoginDataSource
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<ResetPasswordActivity>()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.ytaxi_activity_reset_password
    }

    override fun initContent() {
        super.initContent()
        // The button starts disabled because onTextChanged runs only after the first edit.
        disableStartButton()
        bindListeners()
    }

    override fun getTitleBarColor() = R.color.driver_color_white

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // One character in either field is enough, for example 1 and 0 enables the button, and the
        // real checks run on click.
        btnStartLogin.isEnabled = etPassword.length() > 0 || etPasswordConfirm.length() > 0
    }

    /**
     * Left empty because only onTextChanged is needed from TextWatcher.
     */
    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    private fun disableStartButton() {
        btnStartLogin.isEnabled = false
    }

    private fun bindListeners() {
        ivBack.setOnClickListener { finish() }
        // Both fields share this watcher, so each change rechecks both lengths.
        etPassword.addTextChangedListener(this)
        etPasswordConfirm.addTextChangedListener(this)
        btnStartLogin.setOnClickListener { submitPasswordReset() }
    }

    private fun submitPasswordReset() {
        // Both fields must hold exactly six characters
        if (etPassword.length() != 6 || etPasswordConfirm.length() != 6) {
            showToast(getString(R.string.error_msg_password_length))
            return
        }
        // Runs only after both lengths pass, so "123456" against "123465" is rejected here.
        if (etPassword.text.toString() != etPasswordConfirm.text.toString()) {
            showToast(getString(R.string.error_msg_password_different))
            return
        }
        // The fields are equal at this point, so sending the confirmation is the same as sending
        // the first entry, and a failure shows the returned message.
        dataSource.resetPassword(etPasswordConfirm.text.toString())
            .onSuccess { MainActivity.start(this) }
            .onFailed { errorCode, msg -> showToast(msg) }
            .execute(this)
    }
}
