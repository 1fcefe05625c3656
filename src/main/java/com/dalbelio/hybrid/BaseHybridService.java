package com.dalbelio.hybrid;

import android.app.Activity;
import android.content.Intent;

import com.dalbelio.hybrid.host.HybridHost;

/**
 * Base of the classes marked @HybridService. HybridAnalysis makes one of each per web screen and
 * hands it the screen, the host and the answer channel.
 */
public abstract class BaseHybridService {
    private Activity activity;
    private HybridHost host;
    private JsCallbackHandler jsCallbackHandler;

    void attach(Activity activity, HybridHost host, JsCallbackHandler jsCallbackHandler) {
        this.activity = activity;
        this.host = host;
        this.jsCallbackHandler = jsCallbackHandler;
    }

    public Activity getActivity() {
        return activity;
    }

    public HybridHost getHost() {
        return host;
    }

    public JsCallbackHandler getJsCallbackHandler() {
        return jsCallbackHandler;
    }

    /**
     * Started through the host, so the result reaches onActivityResult of every service.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
