/*
 * Lets the driver set a six-character password; the wallet also opens this screen when needPass is
 * 1. The submit button starts disabled, and the text watcher enables it once either field has
 * text. submitPassword then checks the length and that both fields match before saving through
 * YTaxiPersonalDataSource. On success the cached needPass flag is cleared and saved, and the
 * screen closes.
 */
package com.cytavel.ytaxi.business.personal.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import kotlinx.android.synthetic.main.ytaxi_activity_reset_password.*
import org.jetbrains.anko.startActivity

/**
 * 重置密码
 * 我的钱包页面在需要设置密码时也会跳转到本页面: [ResetPasswordActivity.launch]
 */
class ResetPasswordActivity : YBaseAnimActivity(), TextWatcher {

    companion object {

        fun launch(context: Context) {
            context.startActivity<ResetPasswordActivity>()
        }
    }

    private val dataSource by lazy {
        // Looked up in DataSourceFactory by a class-name string and cast; the cast throws if the
        // factory returns another type.
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource") as YTaxiPersonalDataSource
    }

    override fun getLayoutId(): Int {
        return R.layout.ytaxi_activity_reset_password
    }

    override fun initData() {
        super.initData()

        //禁用下一步按钮
        disableLoginButton()

        //绑定监听器
        bindListeners()
    }

    private fun disableLoginButton() {
        btnStartLogin.isEnabled = false
    }

    private fun bindListeners() {
        ivBack.setOnClickListener {
            finish()
        }

        etPassword.addTextChangedListener(this)
        etPasswordConfirm.addTextChangedListener(this)

        btnStartLogin.setOnClickListener {
            submitPassword()
        }
    }

    private fun submitPassword() {
        // Both fields must be exactly 6 characters; for example, lengths 5 and 6 give the length
        // error before the fields are compared.
        if (etPassword.length() != 6 || etPasswordConfirm.length() != 6) {
            showMessage(getString(R.string.error_msg_password_length))
            return
        }
        if (etPassword.text.toString() != etPasswordConfirm.text.toString()) {
            showMessage(getString(R.string.error_msg_password_different))
            return
        }
        // Sends the confirm field, which the check above has shown equals the first field.
        dataSource.saveDiverPassword(etPasswordConfirm.text.toString())
            .onSuccess {
                // Clearing needPass and saving the cached user data means the wallet's withdraw
                // button goes straight to DrawCashActivity next time.
                UserDataCache.getUserData().apply {
                    needPass = 0
                }.save()
                finish()
            }
            .onFailed { _, message ->
                showMessage(message)
            }.execute(this)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Both fields share this watcher; the button is enabled when either field is non-empty,
        // and the full checks are left to submitPassword.
        btnStartLogin.isEnabled = etPassword.length() > 0 || etPasswordConfirm.length() > 0
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun getStatusBarColor(): Int {
        return R.color.driver_color_white
    }

}
