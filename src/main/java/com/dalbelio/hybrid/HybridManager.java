/*
 * Links a web view to the hybrid layer. init builds a HybridControl for the screen and registers
 * it as a JS interface under the given name. onActivityResult forwards results to it. clear
 * destroys it and removes the interface. Before init or after clear, both forwarding and clearing
 * do nothing.
 */
package com.dalbelio.hybrid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalbelio.hybrid.control.HybridControl;
import com.dalbelio.hybrid.host.HybridHost;

/**
 * Puts the JS bridge into a web view: the page calls {@code <name>.callNative(json)}.
 */
public class HybridManager {
    private HybridControl hybridControl;
    private WebView webView;
    private String name;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void init(Activity activity, Object host, WebView webView, String name) {
        this.webView = webView;
        this.name = name;
        hybridControl = new HybridControl(activity, new HybridHost(host), webView);
        // The page reaches this object under the same name that clear later removes.
        webView.addJavascriptInterface(hybridControl, name);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hybridControl != null) {
            hybridControl.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    public void clear() {
        if (hybridControl != null) {
            hybridControl.onDestroy();
            hybridControl = null;
        }
        if (webView != null) {
            // The stored name is used here, so clear removes exactly the interface that init
            // added.
            webView.removeJavascriptInterface(name);
            webView = null;
        }
    }
}
