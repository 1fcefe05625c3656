/*
 * Collects the driver's phone number and hands it to LoginCheckPresenterImpl, which answers
 * through the LoginContract.View callbacks. Setup registers the presenter, sets the login button
 * state, requests the service phone, starts auto-login and then binds listeners. The service
 * number fetched by YTaxiCommonFacade is kept in Store.text so the customer-service link can dial
 * it later. The presenter can reveal a recruit banner or send the user to the image captcha
 * screen.
 */
package com.cytavel.ytaxi.business.login.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.common.YTaxiCommonFacade
import com.cytavel.ytaxi.business.common.store.Store
import com.cytavel.ytaxi.business.common.model.GetServicePhoneModel
import com.cytavel.ytaxi.business.login.presenter.LoginContract
import com.cytavel.ytaxi.business.login.presenter.LoginCheckPresenterImpl
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.disableForOneSecond
import com.cytavel.ytaxi.web.util.WebRouter
import com.cytavel.ytaxi.widget.ClearEditText
import org.jetbrains.anko.startActivity

class LoginCheckActivity : YBaseAnimActivity(), LoginContract.View {

    val presenter by lazy { LoginCheckPresenterImpl(this, this) }

    override fun getLayoutId(): Int {
        return R.layout.ytaxi_fragment_login_check
    }

    override fun initViews() {
        super.initViews()
        setPresenter(presenter)
        updateLoginButton()
        loadServicePhone()
        bindListeners()
    }

    private fun updateLoginButton() {
        // The button is enabled only while the phone field holds at least one character, and the
        // same rule is applied again on every text change.
        findViewById<TextView>(R.id.btnStartLogin).isEnabled = findViewById<ClearEditText>(R.id.etPhone).length() > 0
    }

    private fun loadServicePhone() {
        YTaxiCommonFacade.getServicePhone(this, this) {
            val model: GetServicePhoneModel = it
            val customerService = getString(R.string.driver_call_customer_service) + " " + model.helloPhone
            val ss = SpannableString(customerService)
            // Characters from index 4 to the end are coloured blue. With a label four characters
            // long, the space and the whole number are blue and the label keeps its default
            // colour.
            ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.driver_color_blue)), 4, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvCustomerService).text = ss
            // This value is saved for the customer-service tap handler, and until this callback
            // runs Store.text keeps its earlier value.
            Store.text = model.helloPhone
        }
        // Auto-login starts at once and does not wait for the service phone callback.
        presenter.autoLogin()
    }


    private fun bindListeners() {
        findViewById<ClearEditText>(R.id.etPhone).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        findViewById<TextView>(R.id.btnStartLogin).isEnabled = findViewById<ClearEditText>(R.id.etPhone).length() > 0
                    }
                })

        findViewById<TextView>(R.id.btnStartLogin).setOnClickListener {
            it.disableForOneSecond()
            presenter.login(findViewById<ClearEditText>(R.id.etPhone).text.toString())
        }

        findViewById<TextView>(R.id.tvOpenAgreement).setOnClickListener {
            it.disableForOneSecond()
            presenter.openAgreement()
        }
        findViewById<TextView>(R.id.tvCustomerService).setOnClickListener {
            // Nothing happens while no number is stored. ACTION_DIAL only opens the dialer with
            // the number filled in, so no call permission is needed.
            if (Store.text.length > 0) {
                val phone = Store.text
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                startActivity(intent)
            }
        }
    }

    override fun openRecruitPage(url: String) {
        // An empty or null url leaves the recruit banner with whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(url)) {
            findViewById<ImageView>(R.id.ivRecruitDriver).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivRecruitDriver).setOnClickListener {
                WebRouter.with(this)
                        .setUrl(url)
                        .start()
            }
        }
    }

    override fun getStatusBarColor(): Int {
        return R.color.driver_color_white
    }

    override fun showImgCodeInput() {
        CaptchaActivity.start(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<LoginCheckActivity>()
        }

        fun startClearTop(context: Context) {
            val intent = Intent(context, LoginCheckActivity::class.java)
            // CLEAR_TASK together with NEW_TASK drops every activity in the task, so this login
            // screen starts a fresh task with nothing beneath it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
