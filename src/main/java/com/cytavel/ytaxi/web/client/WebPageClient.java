/*
 * Tracks WebView page loads and reports them to one PageLoadListener: errors, loads that finish
 * without an error, URL changes, and whether a URL load should be intercepted. An error flag lasts
 * from page start to page finish and suppresses the loaded event. The last reported URL stops
 * repeated finishes of the same address from firing onUrlChanged again. SSL errors cancel the
 * load.
 */
package com.cytavel.ytaxi.web.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageClient extends WebViewClient {

    private PageLoadListener listener;
    /**
     * Reset at each page start and set by onReceivedError, so it reflects only the current load.
     */
    private boolean hasError = false;
    private String lastUrl;

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!hasError && listener != null) {
            listener.onPageLoaded();
        }
        // The URLs are compared ignoring case. A finish for the same URL, such as a reload, stops
        // here after any onPageLoaded.
        if (lastUrl != null && lastUrl.equalsIgnoreCase(url)) {
            return;
        }
        if (listener != null) {
            // lastUrl changes only while a listener is set, so a URL that finishes with no
            // listener is still reported later.
            lastUrl = url;
            listener.onUrlChanged();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        hasError = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            listener.onLoadError();
        }
        hasError = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Pages with invalid certificates are not loaded
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (listener != null) {
            // With a listener set, its answer decides: true keeps the WebView from loading the URL
            // itself.
            return listener.shouldOverrideUrl(url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public interface PageLoadListener {
        public void onLoadError();

        public boolean shouldOverrideUrl(String url);

        public void onUrlChanged();

        public void onPageLoaded();
    }

}
