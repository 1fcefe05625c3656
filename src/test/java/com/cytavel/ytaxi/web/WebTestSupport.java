/*
 * Lets the web tests act as a page does. open() starts WebActivity from WebRouter's own intent.
 * callNative() invokes the registered AppFunctions interface and drains the main looper.
 * lastAnswer() reads the script the bridge ran back into the page, and call() builds the request
 * JSON those helpers send.
 */
package com.cytavel.ytaxi.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cytavel.android.component.envrionment.EnvironmentManager;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.web.util.WebRouter;
import com.dalbelio.hybrid.control.HybridControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens pages of the server stand-in in WebActivity and talks to them as the page would. */
final class WebTestSupport {
    private WebTestSupport() {
    }

    static String pageUrl(String page) {
        // Page names are appended to the environment's web base URL, so they must match pages the
        // server serves.
        return EnvironmentManager.instance.getAppEnvironment().getWebviewUrl() + page;
    }

    /** WebRouter's intent, started as WebActivity. */
    static ActivityController<WebActivity> open(String page) {
        Application app = RuntimeEnvironment.getApplication();
        // The router is started on the application, so its intent is taken from the application's
        // shadow, not from an activity's.
        WebRouter.with(app).url(pageUrl(page)).title("T").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity to resumed, which loads the page; callers can use get() or
        // keep the controller.
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    static WebFragment fragment(WebActivity activity) {
        // The WebFragment sits in the http_root_view container.
        return (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.http_root_view);
    }

    static WebView webView(WebActivity activity) {
        return fragment(activity).webView;
    }

    /** What the page's AppFunctions.callNative(json) does. */
    static void callNative(WebActivity activity, String json) {
        // The interface is looked up by the name the page calls, and the cast expects a
        // HybridControl to be registered there.
        HybridControl bridge = (HybridControl) shadowOf(webView(activity)).getJavascriptInterface("AppFunctions");
        bridge.callNative(json);
        // Work the bridge posts to the main thread runs now, so answers and started activities are
        // visible on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String call(String service, String method, String callbackId, String model) {
        // model is JSON-quoted into a string, so call("SystemUtil","getSSID","cb1",null) gives
        // {"service":"SystemUtil","method":"getSSID","callbackId":"cb1","model":""}. The other
        // three values are inserted unescaped and must hold no quotes or backslashes.
        return "{\"service\":\"" + service + "\",\"method\":\"" + method + "\",\"callbackId\":\"" + callbackId
                + "\",\"model\":" + (model == null ? "\"\"" : org.json.JSONObject.quote(model)) + "}";
    }

    /** The script the bridge last ran in the page (its answer). */
    static String lastAnswer(WebActivity activity) {
        // Returns null until the bridge has evaluated any script.
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }
}
