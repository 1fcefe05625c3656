/*
 * Checks the web screen's start path end to end: a plain Activity calls the companion start with a
 * page URL served by the StubServer and a title. The test then takes the Intent that call
 * recorded, builds WebActivity from that same Intent, and reads back the title view and the URL
 * its WebView last loaded.
 */
package com.cytavel.ytaxi.business.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytavel.ytaxi.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.WebPages;
import testsupport.TestServer;

/** The Kotlin web screen: start(context, url, title) shows the title and loads the page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        // Started once for the class; the page URL is built from its base URL, so it must exist
        // before any test runs.
        server = TestServer.start();
    }

    @Test
    public void startShowsTheTitleAndLoadsThePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + WebPages.PATH + "agreement.html";
        WebActivity.Companion.start(caller, url, "用户协议");
        // Robolectric only records the started Intent on the caller's shadow and launches nothing,
        // so the test builds WebActivity from this Intent by hand.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The comparison is on the exact string, so the activity has to load the URL from the
        // Intent unchanged.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
