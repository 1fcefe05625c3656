/*
 * Turns a deep-link path into the activity it should open. Only "/main" is handled: it goes to the
 * home screen when the cached user token is non-empty, and to the login check otherwise. The
 * intent is flagged clear-top so an existing instance in the task is reused.
 */
package com.cytavel.main.business.scheme;

import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.scheme.SchemeActivity;
import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.ytaxi.business.login.activity.LoginCheckActivity;
import com.cytavel.ytaxi.business.main.activity.MainActivity;

public class HostSchemeActivity extends SchemeActivity {

    /**
     * The home screen when a user token is stored, else the login screen.
     */
    private Intent handleSchemeIntent() {
        String token = UserDataCache.getUserData().token;
        Intent targetIntent = new Intent();
        targetIntent.setClass(this, !TextUtils.isEmpty(token)
                ? MainActivity.class : LoginCheckActivity.class);
        return targetIntent;
    }

    @Override
    public Intent buildTargetIntent(String scheme, String targetUrl) {
        // The scheme must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (scheme) {
            case "/main":
                Intent intent = handleSchemeIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            default:
                // Every path other than "/main" gets a null intent.
                return null;
        }
    }
}
