/*
 * Checks the JavaScript bridge of WebActivity. A page is opened through WebRouter and calls are
 * fed straight into the AppFunctions interface through WebTestSupport. The callback script the
 * bridge runs in reply is parsed back into JSON. Answers carry the callbackId, a code of 0 on
 * success or -1 on failure, and a data object. Input that can't be parsed, or that has an empty
 * callbackId, leaves no script at all.
 */
package com.cytavel.ytaxi.web;

import static com.cytavel.ytaxi.web.WebTestSupport.call;
import static com.cytavel.ytaxi.web.WebTestSupport.callNative;
import static com.cytavel.ytaxi.web.WebTestSupport.lastAnswer;
import static com.cytavel.ytaxi.web.WebTestSupport.open;
import static com.cytavel.ytaxi.web.WebTestSupport.pageUrl;
import static com.cytavel.ytaxi.web.WebTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytavel.ytaxi.business.main.activity.MainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.WebPages;
import testsupport.TestServer;

/** WebRouter → WebActivity with a served page; the AppFunctions bridge and its answers. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @BeforeClass
    public static void server() {
        // The returned server is not needed here; starting it makes the pages reachable at
        // pageUrl.
        TestServer.start();
    }

    private static JSONObject answer(String script) throws Exception {
        // Takes the text after the last '(' and drops the final character, so cb({"code":0}) gives
        // {"code":0}. This relies on the answer JSON holding no '(' and on the script ending in
        // ')'.
        return new JSONObject(script.substring(script.lastIndexOf('(') + 1, script.length() - 1));
    }

    @Test
    public void pageCallsBridgeAndGetsItsCallback() throws Exception {
        WebActivity activity = open("bridge.html").get();
        // The WebView was told to load the served URL of the page.
        assertEquals(pageUrl("bridge.html"), shadowOf(webView(activity)).getLastLoadedUrl());
        // the page as served calls the bridge
        try (InputStream in = new URL(pageUrl("bridge.html")).openStream()) {
            // The \A delimiter makes next() return the whole stream as a single token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("AppFunctions.callNative"));
        }

        callNative(activity, call("SystemUtil", "getSSID", "cb1", null));
        JSONObject first = answer(lastAnswer(activity));
        assertEquals("cb1", first.getString("callbackId"));
        assertEquals(0, first.getInt("code"));
        String ssid = first.getJSONObject("data").getString("ssid");
        // Only the length of the returned value is checked, not its content.
        assertEquals(32, ssid.length());

        // stored: the next call answers the same id
        callNative(activity, call("SystemUtil", "getSSID", "cb2", null));
        assertEquals(ssid, answer(lastAnswer(activity)).getJSONObject("data").getString("ssid"));
    }

    @Test
    public void closeWebViewFinishesTheScreen() {
        WebActivity activity = open("agreement.html").get();
        // An empty callbackId is enough here, since the test looks only at the effect and not at
        // an answer.
        callNative(activity, call("SystemUtil", "closeWebView", "", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jumpToHomeOpensTheHomeScreen() {
        WebActivity activity = open("bridge.html").get();
        callNative(activity, call("SystemUtil", "jumpToHome", "", null));
        // jumpToHome starts MainActivity from the web screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goToAppPageOpensTheCertificationScreens() {
        WebActivity activity = open("recruit.html").get();
        // The model is itself JSON whose query field is a JSON string, hence the double escaping.
        // The query string is passed unchanged as the query extra.
        callNative(activity, call("SystemUtil", "goToAppPage", "", "{\"page\":\"authPage\",\"query\":\"{\\\"carType\\\":1}\"}"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cytavel.ytaxi.business.certification.activity.CertificationActivity",
                intent.getComponent().getClassName());
        assertEquals("{\"carType\":1}", intent.getStringExtra("query"));

        // authProgress with the query {} opens the result screen.
        callNative(activity, call("SystemUtil", "goToAppPage", "", "{\"page\":\"authProgress\",\"query\":\"{}\"}"));
        assertEquals("com.cytavel.ytaxi.business.certification.activity.CertificationResultActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // an unknown page, or an empty query, opens nothing
        callNative(activity, call("SystemUtil", "goToAppPage", "", "{\"page\":\"home\",\"query\":\"{}\"}"));
        callNative(activity, call("SystemUtil", "goToAppPage", "", "{\"page\":\"authPage\",\"query\":\"\"}"));
        // getNextStartedActivity removes what it returns, so null here means neither of the two
        // calls above started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownServiceOrMethodIsAnsweredWithFailure() throws Exception {
        WebActivity activity = open("bridge.html").get();
        callNative(activity, call("SystemUtil", "noSuchMethod", "cb7", null));
        JSONObject failed = answer(lastAnswer(activity));
        assertEquals("cb7", failed.getString("callbackId"));
        // Failure still echoes the callbackId, so the page can match the -1 answer to its call.
        assertEquals(-1, failed.getInt("code"));

        callNative(activity, call("NoSuchService", "getSSID", "cb8", null));
        assertEquals("cb8", answer(lastAnswer(activity)).getString("callbackId"));
        // An unknown service fails the same way as an unknown method.
        assertEquals(-1, answer(lastAnswer(activity)).getInt("code"));
        // a method not marked @HybridMethod is not reachable
        callNative(activity, call("SystemUtil", "onActivityResult", "cb9", null));
        assertEquals(-1, answer(lastAnswer(activity)).getInt("code"));
    }

    @Test
    public void badJsonOrNoCallbackIdGetsNoAnswer() {
        WebActivity activity = open("bridge.html").get();
        // Malformed JSON and an empty string are both dropped without an exception reaching the
        // test.
        callNative(activity, "{not json");
        callNative(activity, "");
        assertNull(lastAnswer(activity));
        callNative(activity, call("SystemUtil", "getSSID", "", null));
        // A valid call with an empty callbackId runs but sends nothing back.
        assertNull(lastAnswer(activity));
        // The server also serves agreement.html, which closeWebViewFinishesTheScreen opens.
        assertNotNull(WebPages.html("agreement.html"));
    }
}
