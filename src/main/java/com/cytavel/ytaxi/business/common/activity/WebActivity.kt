/*
 * Shows a web page in a full-screen WebView. Callers launch it through start with a URL and a
 * title, which travel as intent extras under the keys URL and TITLE. When the base activity calls
 * initData, the title goes to the title bar, the WebView is configured, and only then is the URL
 * loaded. The left title-bar button closes the activity.
 */
package com.cytavel.ytaxi.business.common.activity

import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.widget.TitleBar
import kotlinx.android.synthetic.main.ytaxi_activity_web.*
import org.jetbrains.anko.startActivity

class WebActivity : YBaseAnimActivity() {

    class WebPageClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    companion object {
        fun start(context : Context, url: String, title: String) {
            // These extra keys must match the ones read back in initData.
            context.startActivity<WebActivity>("URL" to url, "TITLE" to title)
        }
    }

    private var url : String = ""

    private var title : String = ""

    override fun getLayoutId(): Int {
        return R.layout.ytaxi_activity_web
    }

    override fun initData() {
        super.initData()
        url = intent.getStringExtra("URL")
        title = intent.getStringExtra("TITLE")
        titleBar.setTitle(title)
        configureWebView()
        // Loading after configureWebView makes the first page already use the zoom, storage and
        // cache settings.
        webView.loadUrl(url)
    }

    private fun configureWebView() {
        //设置 webview 属性
        val webSettings = webView.settings

        // Together with useWideViewPort, this zooms the page out so its full width fits on first
        // load.
        webSettings.loadWithOverviewMode = true

        //将图片调整到适合webview的大小
        webSettings.useWideViewPort = true

        //支持缩放
        webSettings.setSupportZoom(true)

        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.builtInZoomControls = true

        //隐藏原生的缩放控件
        webSettings.displayZoomControls = false

        //不让页面放大来适应webview的宽度
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.setNeedInitialFocus(false)
        webSettings.setSavePassword(false)
        webView.settings.domStorageEnabled = true
        // 1024 × 1024 × 8 = 8,388,608 bytes, an 8 MB cap for the application cache.
        val ms = (1024 * 1024 * 8).toLong()
        webView.settings.setAppCacheMaxSize(ms)
        getCacheDir()?.let {
            val appCacheDir = it.getAbsolutePath()
            webView.settings.setAppCachePath(appCacheDir)
        }
        // 设置是否对应用程序资源文件的file url访问权限
        webView.settings.allowFileAccess = true
        webView.settings.setAppCacheEnabled(true)
        // 设置是否开启定位功能
        webView.settings.setGeolocationEnabled(true)
        // With a client set, links followed in the page load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(WebPageClient())
    }

    override fun getTitleBarColor(): Int {
        return R.color.driver_color_white
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }

    override fun getTitleBar(): TitleBar {
        return titleBar
    }
}
