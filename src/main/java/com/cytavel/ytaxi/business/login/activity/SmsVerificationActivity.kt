/*
 * Shows the SMS code entry screen for the phone number held in LoginStore, and runs a resend
 * countdown through LoginSmsPresenter. initContent registers the presenter, then sets the hint and
 * starts the countdown, then binds the listeners. Outside production it also fetches a code to
 * display. The presenter callbacks switch the resend label between a disabled grey timer and an
 * enabled blue resend link, and onSmsCodeShown opens MainActivity.
 */
package com.cytavel.ytaxi.business.login.activity

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.login.presenter.LoginSmsPresenter
import com.cytavel.ytaxi.business.login.presenter.SmsContract
import com.cytavel.ytaxi.business.login.store.LoginStore
import com.cytavel.ytaxi.business.main.activity.MainActivity
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.AppInfoUtils
import com.cytavel.ytaxi.widget.CodePanel
import kotlinx.android.synthetic.main.ytaxi_fragment_verification.*
import org.jetbrains.anko.startActivity

class SmsVerificationActivity : YBaseAnimActivity(), SmsContract.View {


    /**
     * Created on first access, which is the registerPresenter call in initContent; the activity
     * passes itself for both constructor arguments.
     */
    val presenter: LoginSmsPresenter by lazy {
        LoginSmsPresenter(this, this)
    }

    private fun initHintText() {
        val string = SpannableString(resources.getString(AppResources.StringRes2.login_verification_hint_sub, LoginStore.getLoginPhone()))
        // Colours only the last phone-length characters, so the number is highlighted only when
        // the formatted hint ends with it; for example, a 30-char hint and an 11-digit phone give
        // the span 19 to 30.
        string.setSpan(ForegroundColorSpan(resources.getColor(AppResources.StyleRes2.driver_color_333333)),
                string.length - LoginStore.getLoginPhone().length, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvHintSub.text = string
        // Disabled before the countdown starts, so resend cannot be tapped until onSmsSent enables
        // it.
        tvCountDesc.isEnabled = false
        presenter.startCountDown()
    }

    private fun bindListeners() {
        ivBack.setOnClickListener { goBack() }
        tvCountDesc.setOnClickListener { presenter.sendSmsCode() }
        codePanel.setOnInputFinishListener(object : CodePanel.InputFinishListener {
            override fun onInputFinish(code: String) {
                // Clears the panel before verification, so the next entry starts empty whatever
                // the result.
                codePanel.reset()
                presenter.verifySmsCode(code)
            }
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<SmsVerificationActivity>()
        }
    }

    override fun showSmsCode(code: String) {
        showMessage(code)
    }

    override fun showCountdown(count: Long) {
        tvCountDesc.isEnabled = false
        tvCountDesc.setTextColor(resources.getColor(AppResources.StyleRes2.driver_color_999999))
        // The count is in milliseconds, and integer division truncates it, so 59500 shows as 59.
        tvCountDesc.text = resources.getString(AppResources.StringRes2.login_timer,
                count / 1000)
    }

    override fun getStatusBarColor(): Int {
        return AppResources.StyleRes2.driver_color_white
    }

    override fun initContent() {
        super.initContent()
        registerPresenter(presenter)
        initHintText()
        bindListeners()
        // In non-production builds the fetched code reaches showSmsCode and is shown as a message.
        if (AppInfoUtils.isNotProduction()) {
            presenter.fetchSmsCode()
        }
    }

    override fun onSmsCodeShown() {
        MainActivity.start(this)
    }

    override fun onSmsSent() {
        tvCountDesc.isEnabled = true
        tvCountDesc.setTextColor(resources.getColor(AppResources.StyleRes2.driver_color_blue))
        tvCountDesc.text = resources.getText(AppResources.StringRes2.login_timer_resend)
    }

    override fun onResume() {
        super.onResume()
        setKeyboardActive(codePanel.active())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown started in initHintText when the screen is destroyed.
        presenter.cancelCountDown()
    }

    override fun onStop() {
        super.onStop()
        // Discards a partly typed code when the screen leaves the foreground.
        codePanel.reset()
    }

    override fun getLayoutId(): Int {
        return AppResources.LayoutRes.ytaxi_fragment_verification
    }

    fun goBack() {
        finish()
    }
}
