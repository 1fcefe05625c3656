/*
 * Shows the driver's personal page: the avatar and name from a GetDriverInfoModel passed as a
 * serializable extra, and a customer service line fetched through
 * YTaxiCommonFacade.getServicePhone. The fetched number is kept in Store.text, and the service
 * line's click handler reads it from there to open the dialer. The header, wallet, route and
 * recruit entries each open another screen or a web page.
 */
package com.cytavel.ytaxi.business.personal.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytavel.android.component.envrionment.EnvironmentManager
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.common.YTaxiCommonFacade
import com.cytavel.ytaxi.business.common.store.Store
import com.cytavel.ytaxi.business.main.model.GetDriverInfoModel
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.loadCircleAvatar
import com.cytavel.ytaxi.web.util.WebRouter
import com.cytavel.ytaxi.widget.TitleBar
import org.jetbrains.anko.startActivity

class PersonalActivity : YBaseAnimActivity() {

    companion object {
        fun start(context: Context, driverInfo: GetDriverInfoModel) {
            context.startActivity<PersonalActivity>("DRIVER_INFO" to driverInfo)
        }
    }

    /**
     * This is set in loadDriverInfo during setupViews, before the header click handler that passes
     * it on can run.
     */
    private lateinit var driverInfo: GetDriverInfoModel

    override fun setupViews() {
        super.setupViews()
        loadDriverInfo()
        bindClickListeners()
    }

    private fun loadDriverInfo() {
        // This reads the model that start stores under the same DRIVER_INFO key.
        driverInfo = intent.getSerializableExtra("DRIVER_INFO") as GetDriverInfoModel
        loadCircleAvatar(this, driverInfo.driverPic, findViewById<ImageView>(AppResources.IdRes.ivAvatar))
        findViewById<TextView>(AppResources.IdRes.tvNickName).text = driverInfo.driverName

        YTaxiCommonFacade.getServicePhone(this, this) { data ->
            val str = SpannableString("${getString(AppResources.StringRes2.driver_call_customer_service)} ${data.helloPhone}")
            // The span colours the text from character index 4 to the end. The first four
            // characters of the label keep the default colour, and the rest, including the number,
            // take driver_color_blue.
            str.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, AppResources.StyleRes2.driver_color_blue)), 4, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(AppResources.IdRes.tvCustomerService).text = str
            // Storing the number lets the click handler dial it later without another fetch.
            Store.text = data.helloPhone
        }
    }

    private fun bindClickListeners() {
        findViewById<RelativeLayout>(AppResources.IdRes.rlPersonalHeader)
                .setOnClickListener { PersonalInfoActivity.start(this, driverInfo) }

        findViewById<LinearLayout>(AppResources.IdRes.llWallet).
                setOnClickListener { PersonalWalletActivity.start(this) }

        findViewById<LinearLayout>(AppResources.IdRes.llRoute).
                setOnClickListener { PersonalRouteActivity.start(this) }

        findViewById<LinearLayout>(AppResources.IdRes.llDriverAuth).
                setOnClickListener { openRecruitPage() }

        findViewById<TextView>(AppResources.IdRes.tvCustomerService).setOnClickListener {
            // A tap does nothing until a non-empty number has been stored. ACTION_DIAL opens the
            // dialer with the number filled in and does not place the call itself.
            if (Store.text.length > 0) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Store.text)))
            }
        }
    }

    private fun openRecruitPage() {
        // Nothing happens when the environment has no webview base URL. Otherwise the recruit path
        // is appended straight to that base and opened through WebRouter.
        EnvironmentManager.instance.appEnvironment.webviewUrl?.let {
            val url2 = StringBuilder(it).append("latest/index.html#/recruit-entrances/entrances?page=my").toString()
            WebRouter.from(this).open(url2).go()
        }
    }

    override fun getLayoutId(): Int {
        return AppResources.LayoutRes.ytaxi_activity_personal
    }

    override fun getBarMode(): Int {
        return 1
    }

    override fun getTitleBar(): TitleBar {
        return findViewById(AppResources.IdRes.titleBar)
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }
}
