/*
 * Shows an image captcha decoded from a Base64 string held in LoginStore and checks what the user
 * types into a CodePanel. The presenter is created lazily with this activity as both context and
 * view, and it is registered before the listeners are bound. Tapping the image asks the presenter
 * to reload, a finished entry goes to checkImgCode, and onCodeVerified moves on to SMS
 * verification.
 */
package com.cytavel.ytaxi.business.login.activity

import android.content.Context
import android.widget.ImageView
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.login.store.LoginStore
import com.cytavel.ytaxi.business.login.presenter.ImgCodeContract
import com.cytavel.ytaxi.business.login.presenter.CaptchaPresenterImpl
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.Base64ImageUtils
import com.cytavel.ytaxi.utils.disableForOneSecond
import com.cytavel.ytaxi.widget.CodePanel
import org.jetbrains.anko.startActivity

// 图形验证码
class CaptchaActivity: YBaseAnimActivity(), ImgCodeContract.View {

    val presenter by lazy { CaptchaPresenterImpl(this, this) }

    override fun getLayoutId(): Int  = R.layout.ytaxi_fragment_captcha

    override fun initViews() {
        super.initViews()
        setPresenter(presenter)
        bindViews()
        bindListeners()
    }

    private fun bindViews() {
        // The stored image is drawn once at setup, before any reload is requested.
        onImgCodeShown();
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {goBack()}
        findViewById<ImageView>(R.id.ivCaptcha).setOnClickListener {
            findViewById<ImageView>(R.id.ivCaptcha).disableForOneSecond()
            presenter.loadDataSource()
        }
        findViewById<CodePanel>(R.id.codePanel).setOnInputFinishListener(
                object : CodePanel.InputFinishListener {
                    override fun onInputFinish(code: String) {
                        // The text is read back from the panel instead of the callback's argument,
                        // and the panel is cleared right after so a rejected code can be retyped.
                        presenter.checkImgCode(findViewById<CodePanel>(R.id.codePanel).getCode())
                        findViewById<CodePanel>(R.id.codePanel).reset()
                    }
                })
    }

    override fun getStatusBarColor(): Int {
        return R.color.driver_color_white
    }

    override fun onCodeVerified() {
        SmsVerificationActivity.start(this)
        // Finishing keeps the captcha screen off the back stack once the code is accepted.
        finish()
    }

    override fun onImgCodeShown() {
        findViewById<ImageView>(R.id.ivCaptcha).setImageBitmap(Base64ImageUtils.decodeBase64Image(LoginStore.getLoginArea()))
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground activates the panel and shows the keyboard, while onStop
        // clears any partial entry.
        showSoftInput(findViewById<CodePanel>(R.id.codePanel).active())
    }

    override fun onStop() {
        super.onStop()
        findViewById<CodePanel>(R.id.codePanel).reset()
    }

    fun goBack() {
        finish()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<CaptchaActivity>()
        }
    }
}
