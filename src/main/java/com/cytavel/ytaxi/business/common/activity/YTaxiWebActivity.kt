/*
 * Shows one web page inside the app, with a title bar above it. start() puts the URL and title
 * into intent extras under "URL" and "TITLE", and initContent() reads them back under the same
 * keys, so the two sets of strings must stay identical. initContent() then sets the title,
 * configures the WebView and loads the page. The title bar's left button closes the screen.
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

class YTaxiWebActivity : YBaseAnimActivity() {

    private var url = ""
    private var title = ""

    companion object {
        fun start(context: Context, url: String, title: String) {
            context.startActivity<YTaxiWebActivity>(
                "URL" to url,
                "TITLE" to title
            )
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.ytaxi_activity_web
    }

    override fun initContent() {
        super.initContent()
        url = intent.getStringExtra("URL")
        title = intent.getStringExtra("TITLE")
        titleBar.setTitle(title)
        // Settings are applied before loadUrl so that the first page load already uses them.
        configureWebView()
        webView.loadUrl(url)
    }

    override fun getTitleBarColor() = R.color.driver_color_white

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }

    override fun getTitleBar(): TitleBar = titleBar

    private fun configureWebView() {
        webView.settings.apply {
            // Together with useWideViewPort, a page declaring a wide viewport is laid out at that
            // width and then zoomed out to fit the screen.
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            // Pinch zoom works, but the on-screen zoom buttons stay hidden.
            builtInZoomControls = true
            displayZoomControls = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            javaScriptCanOpenWindowsAutomatically = true
            setNeedInitialFocus(false)
            savePassword = false
            domStorageEnabled = true
            // 8 * 1024 * 1024 = 8,388,608 bytes (8 MiB), widened to Long for the setter.
            setAppCacheMaxSize((8 * 1024 * 1024).toLong())
            // The cache path is set only when the activity's cache directory is non-null.
            getCacheDir()?.let {
                setAppCachePath(it.absolutePath)
            }
            allowFileAccess = true
            setAppCacheEnabled(true)
            setGeolocationEnabled(true)
        }
        // With a WebViewClient installed, links the user follows load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        })
    }
}
