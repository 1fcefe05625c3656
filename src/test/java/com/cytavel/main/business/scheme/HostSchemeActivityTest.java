/*
 * Opens the deep-link activity with a view intent and reads the next activity it starts. The open
 * helper saves a user with the given token and fakes a task whose base and top are the main
 * activity, so the app counts as in front. With a token the link leads to the main screen, and
 * with an empty token to the login check. Without that task, the activity relaunches and passes
 * the full URI, query included, in a schemePath extra.
 */
package com.cytavel.main.business.scheme;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.business.login.activity.LoginCheckActivity;
import com.cytavel.ytaxi.business.main.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import testsupport.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The deep link ytaxi://host.example/main opens home with a token, login without; relaunches when not in front. */
@RunWith(RobolectricTestRunner.class)
public class HostSchemeActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Intent open(String token) {
        YTaxiUserData user = new YTaxiUserData();
        user.token = token;
        // An empty token is saved rather than the user being cleared, so the login case treats a
        // blank token as logged out.
        UserDataCache.saveUserData(user);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), MainActivity.class.getName());
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(HostSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ytaxi://host.example/main"))).setup();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void withTokenHome() {
        assertEquals(MainActivity.class.getName(), open("token-1").getComponent().getClassName());
    }

    @Test
    public void withoutTokenLogin() {
        assertEquals(LoginCheckActivity.class.getName(), open("").getComponent().getClassName());
    }

    @Test
    public void notInFrontRelaunchesWithThePath() {
        // No task is faked here, so the app counts as not in front and the activity relaunches
        // instead of routing; the adSource=sms query survives in the extra.
        Robolectric.buildActivity(HostSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ytaxi://host.example/main?adSource=sms"))).setup();
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals("ytaxi://host.example/main?adSource=sms", launch.getStringExtra("schemePath"));
    }
}
