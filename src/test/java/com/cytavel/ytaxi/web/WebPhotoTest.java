/*
 * Covers the Business service of the bridge. hitchTakePhotos starts CaptureActivity for a result,
 * and the test plays the capture screen's part by writing a small JPEG and returning its path. The
 * answer script sent back to the page is then parsed and checked. A second test checks that
 * getCurCityBikeType answers success with null data when nothing is stored.
 */
package com.cytavel.ytaxi.web;

import static com.cytavel.ytaxi.web.WebTestSupport.call;
import static com.cytavel.ytaxi.web.WebTestSupport.callNative;
import static com.cytavel.ytaxi.web.WebTestSupport.lastAnswer;
import static com.cytavel.ytaxi.web.WebTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.cytavel.ytaxi.web.business.driverauth.CaptureActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.TestServer;

/** Business.hitchTakePhotos opens the capture screen; its result reaches the service. */
@RunWith(RobolectricTestRunner.class)
public class WebPhotoTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static JSONObject answer(String script) throws Exception {
        // Parses the same way as in WebBridgeTest: the JSON between the last '(' and the closing
        // ')'.
        return new JSONObject(script.substring(script.lastIndexOf('(') + 1, script.length() - 1));
    }

    @Test
    public void takenPhotoGoesBackToThePage() throws Exception {
        WebActivity activity = open("bridge.html").get();
        callNative(activity, call("Business", "hitchTakePhotos", "cb3", "{\"type\":1}"));
        // The capture screen is started for a result, so its reply comes back into the web screen
        // later.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // The model is passed on unchanged as the params extra.
        assertEquals("{\"type\":1}", capture.intent.getStringExtra("params"));

        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40x30 JPEG gives the service a readable file to turn into photoStr.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The callbackId is copied from the request intent, which ties this result to cb3.
        Intent result = new Intent().putExtra("path", photo.getPath())
                .putExtra("callbackId", capture.intent.getStringExtra("callbackId"))
                .putExtra("width", 40).putExtra("height", 30);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, result);
        // The answer is posted to the main thread, so the looper is drained before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = answer(lastAnswer(activity));
        assertEquals("cb3", answer.getString("callbackId"));
        assertEquals(0, answer.getInt("code"));
        assertFalse(answer.getJSONObject("data").getString("photoStr").isEmpty());
        // The reported width and height are the 40 and 30 put into the result intent.
        assertEquals(40, answer.getJSONObject("data").getInt("width"));
        assertEquals(30, answer.getJSONObject("data").getInt("height"));
    }

    @Test
    public void cityBikeTypeIsNullUntilStored() throws Exception {
        WebActivity activity = open("bridge.html").get();
        callNative(activity, call("Business", "getCurCityBikeType", "cb4", null));
        JSONObject answer = answer(lastAnswer(activity));
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.isNull("data"));
    }
}
