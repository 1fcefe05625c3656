/*
 * Bridges a WebView's JavaScript to native code. JavaScript calls callNative with a JSON string,
 * which is parsed into a HyCallEntity and passed to one HybridAnalysis built from the activity,
 * host and WebView. The activity forwards its results and its destruction through the two
 * lifecycle methods, so they reach the same analysis object.
 */
package com.dalbelio.hybrid.control;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalbelio.hybrid.HybridAnalysis;
import com.dalbelio.hybrid.JsonUtil;
import com.dalbelio.hybrid.entity.HyCallEntity;
import com.dalbelio.hybrid.host.HybridHost;

public class HybridControl {

    private HybridAnalysis hybridAnalysis;

    public Object getClass(Object object) {

        return null;
    }

    public HybridControl(Activity context, HybridHost hybridHost,WebView webView) {
        hybridAnalysis = new HybridAnalysis(context, hybridHost, webView);
    }

    /**
     * 添加@JavascriptInterface注解 则可以被js调用
     *
     * @param jsonParams 参数
     */
    @JavascriptInterface
    public void callNative(String jsonParams) {
        // Android runs @JavascriptInterface methods on a WebView background thread, not the main
        // thread.
        HyCallEntity hyCallEntity = JsonUtil.fromJson(jsonParams, HyCallEntity.class);
        hybridAnalysis.handle(hyCallEntity);
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != hybridAnalysis) {
            hybridAnalysis.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        if (null != hybridAnalysis) {
            hybridAnalysis.onDestroy();
        }
    }
}
