/*
 * Shows the result of a certification review, which is decoded from the JSON "query" extra passed
 * in by start. authState 1 means submitted, 2 means approved, and 3 means rejected; a rejection
 * also carries a reason and a URL for editing the application. Each state fills the same icon and
 * text views and sets its own action for the next-step button. The customer service phone number
 * is fetched through YTaxiCommonFacade, shown in a colored span, and saved to Store.text. The
 * customer service click handler dials whatever number Store.text holds when it is tapped.
 */
package com.cytavel.ytaxi.business.certification.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.common.YTaxiCommonFacade
import com.cytavel.ytaxi.business.common.store.Store
import com.cytavel.ytaxi.business.common.model.GetServicePhoneModel
import com.cytavel.ytaxi.business.main.activity.MainActivity
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.web.util.WebRouter
import com.cytavel.ytaxi.web.util.show
import com.cytavel.ytaxi.widget.TitleBar
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

class CertificationResultActivity : YBaseAnimActivity() {
    /**
     * Created lazily. Null lookups are stored but treated as misses, so findViewById is retried
     * for them.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    override fun getLayoutId() = R.layout.ytaxi_activity_certification_result

    override fun getViewById(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun init() {
        super.init()
        // loadAuthState also starts the phone fetch. bindCustomerService only attaches a click
        // handler, which reads Store.text when tapped rather than now.
        loadAuthState()
        bindCustomerService()
    }

    override fun getBackgroundColor() = R.color.color_white_bg//白色背景

    override fun getTitleBar(): TitleBar = getViewById(R.id.titleBar) as TitleBar

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        super.onYTaxiTitleBarLeftBtnClick(view)
        finish()
    }

    /**
     * 获取审核结果
     */
    private fun loadAuthState() {
        // Built outside the try blocks, so a missing or malformed "query" extra throws instead of
        // falling back to the default state.
        val query = JSONObject(intent.getStringExtra("query"))

        // Stays 0 if "authState" is missing. showAuthResult has no branch for 0, so the layout
        // keeps its default contents.
        var authState: Int = 0
        var msg: String? = null
        var changeUrl: String? = null

        try {
            authState = query.getInt("authState")
            //驳回原因
            if (authState == 3) {
                // A missing msg is read as an empty reason, so changeUrl is still read.
                msg = query.optString("msg")
                // changeUrl stays null when the key is absent. The rejection button then routes
                // with a null URL.
                try {
                    changeUrl = query.getString("changeUrl")
                } catch (e: JSONException) {
                }
            }
        } catch (e: JSONException) {
        }

        // Runs even when parsing failed, using whatever values were read before the exception.
        showAuthResult(authState, msg, changeUrl)
        fetchServicePhone()//获取联系电话
    }

    /**
     * 显示认证结果
     */
    private fun showAuthResult(authState: Int, msg: String?, changeUrl: String?) {
        // Values other than 1, 2 and 3 leave every view untouched.
        when (authState) {
            //已提交，审核中
            1 -> {
                (getViewById(R.id.ivAuthIcon) as ImageView).setBackgroundResource(R.drawable.ytaxi_icon_success)
                (getViewById(R.id.tvAuthStatus) as TextView).text = getString(R.string.ytaxi_submit_success)
                (getViewById(R.id.tvAuthMsg) as TextView).text = getString(R.string.ytaxi_auth_progress_notice)

                (getViewById(R.id.tvNextAction) as TextView).text = getString(R.string.ytaxi_return_home)
                (getViewById(R.id.tvNextAction) as TextView).setOnClickListener {
                    MainActivity.start(this@CertificationResultActivity)
                }
            }
            //认证成功
            2 -> {
                (getViewById(R.id.ivAuthIcon) as ImageView).setBackgroundResource(R.drawable.ytaxi_icon_success)
                (getViewById(R.id.tvAuthStatus) as TextView).text = getString(R.string.ytaxi_auth_success)
                (getViewById(R.id.tvAuthMsg) as TextView).text = getString(R.string.ytaxi_auth_success2)
                (getViewById(R.id.tvGoReceiveOrder) as TextView).show(true)

                (getViewById(R.id.tvNextAction) as TextView).text = getString(R.string.ytaxi_return_home)
                (getViewById(R.id.tvNextAction) as TextView).setOnClickListener {
                    MainActivity.start(this@CertificationResultActivity)
                }
            }
            //认证失败
            3 -> {
                (getViewById(R.id.ivAuthIcon) as ImageView).setBackgroundResource(R.drawable.ytaxi_icon_auth_fail)
                (getViewById(R.id.tvAuthStatus) as TextView).text = getString(R.string.ytaxi_auth_fail)
                (getViewById(R.id.tvAuthMsg) as TextView).text = "失败原因：$msg"

                (getViewById(R.id.tvNextAction) as TextView).text = getString(R.string.ytaxi_go_modify)
                (getViewById(R.id.tvNextAction) as TextView).setOnClickListener {
                    // This screen is closed before the edit page opens, so going back from that
                    // page does not return here.
                    finish()
                    WebRouter.with(this@CertificationResultActivity)
                            .url(changeUrl).go()
                }
            }
        }
    }

    private fun bindCustomerService() {
        (getViewById(R.id.tvCustomerService) as TextView).setOnClickListener {
            // Store.text is empty until some phone fetch has saved a number, and a tap before that
            // does nothing.
            if (Store.text.isNotEmpty()) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to place the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Store.text))
                startActivity(intent)
            }
        }
    }

    private fun fetchServicePhone() {
        YTaxiCommonFacade.getServicePhone(this, this) { model: GetServicePhoneModel ->
            val spannableString = SpannableString(getString(R.string.driver_call_customer_service) + " " + model.helloPhone)
            val color = ContextCompat.getColor(this, R.color.driver_color_blue)
            // The span starts at fixed offset 4 and runs to the end, so the first four characters
            // of the label keep the default color. Everything after them, including the space and
            // the phone number, is drawn in blue.
            spannableString.setSpan(ForegroundColorSpan(color), 4, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            (getViewById(R.id.tvCustomerService) as TextView).text = spannableString
            // Saved so the customer service click handler can dial the number that is now
            // displayed.
            Store.text = model.helloPhone
        }
    }

    companion object {
        /**
         * Passes the raw JSON string as the "query" extra, which loadAuthState parses for
         * authState, msg and changeUrl.
         */
        fun start(context: Context, query: String) =
                context.startActivity<CertificationResultActivity>("query" to query)

    }
}
