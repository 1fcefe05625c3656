/*
 * Builds each answer as a JSON object and wraps it in a script call to the page's callback
 * function. The script runs on the main thread, directly when already there, otherwise posted.
 * After release the web view is gone, so answers are dropped silently.
 */
package com.dalbelio.hybrid;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a page's call: runs {@code window.nativeCallback({"callbackId":..,"code":0|-1,"data":..})}
 * in the web view, on the main thread. A call without a callback id gets no answer.
 */
public class JsCallbackHandler {
    public static final String JS_CALLBACK = "nativeCallback";
    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;

    JsCallbackHandler(WebView webView) {
        this.webView = webView;
    }

    public void callbackOk(Object data, String callbackId) {
        send(callbackId, CODE_OK, data);
    }

    public void callbackFail(String callbackId) {
        send(callbackId, CODE_FAIL, null);
    }

    void release() {
        webView = null;
    }

    private void send(String callbackId, int code, Object data) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("callbackId", callbackId);
            answer.put("code", code);
            // JSONObject.NULL keeps the data key, so a failure answer still carries data as null.
            answer.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            return;
        }
        // For callbackFail("7") the script is window.nativeCallback &&
        // window.nativeCallback({"callbackId":"7","code":-1,"data":null}). The && guard skips
        // pages that define no callback.
        final String script = "window." + JS_CALLBACK + " && window." + JS_CALLBACK + "(" + answer + ")";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Checked when the script runs, so a release between posting and running drops the
                // answer.
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }
}
