/*
 * Checks that the process-wide key-value cache and the cached user data are independent: a value
 * stored by key reads back, while clearing the user data blanks only the token. The second test
 * saves a user and creates an empty file in the app cache directory. It then runs a reset command
 * whose listener raises a flag, and polls until the flag is set and the file is gone. Last, it
 * checks that the token was blanked.
 */
package com.cytavel.corebundle.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cytavel.bundlelibrary.business.presenter.cache.ResetCommand;
import com.cytavel.bundlelibrary.business.presenter.cache.ResetContract;
import com.cytavel.corebundle.cache.model.YTaxiUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import testsupport.Await;

/** The key-value cache, the user data in it, and the reset that clears them. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void valuesSurviveByKeyAndClearingUserDataRemovesIt() {
        KeyValueCache.INSTANCE.put("KEY_ENV_BUILD_TYPE", "uat");
        assertTrue(KeyValueCache.INSTANCE.contains("KEY_ENV_BUILD_TYPE"));
        // get is generic, so the explicit String type argument fixes the type that the assertion
        // compares against.
        assertEquals("uat", KeyValueCache.INSTANCE.<String>get("KEY_ENV_BUILD_TYPE"));
        assertFalse(KeyValueCache.INSTANCE.contains("KEY_NOTHING"));

        YTaxiUserData user = new YTaxiUserData();
        user.token = "t0k3n";
        user.save();
        assertEquals("t0k3n", UserDataCache.getUserData().token);
        UserDataCache.clearUserData();
        // After clearing, getUserData still returns an object, since reading token does not throw,
        // and its token is the empty string; the next line shows that the key-value entry written
        // earlier survives.
        assertEquals("", UserDataCache.getUserData().token);
        assertEquals("uat", KeyValueCache.INSTANCE.<String>get("KEY_ENV_BUILD_TYPE"));
    }

    @Test
    public void resetClearsTheUserAndTheCachesThenReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YTaxiUserData user = new YTaxiUserData();
        user.token = "t0k3n";
        user.save();
        File cached = new File(app.getCacheDir(), "page.html");
        // mkdirs makes sure the cache directory exists before the stream creates the empty file;
        // the later wait watches for that file to disappear.
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        AtomicBoolean finished = new AtomicBoolean();

        // Only onResetFinished records anything and onFailed is empty, so a failed reset shows up
        // only as the wait timing out; isDestroy returns false throughout.
        new ResetCommand(app, new ResetContract.ResetListener() {
            @Override
            public void onResetFinished() {
                finished.set(true);
            }

            @Override
            public void onFailed(int code, String msg) {
            }

            @Override
            public boolean isDestroy() {
                return false;
            }
        }).execute();

        // the reset hands the cache clear to the IO pool and reports without waiting for it
        Await.until(() -> finished.get() && !cached.exists(), 5000);
        assertEquals("", UserDataCache.getUserData().token);
    }
}
