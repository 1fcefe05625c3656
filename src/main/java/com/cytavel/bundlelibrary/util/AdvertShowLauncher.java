/*
 * Opens the advert display screen as a single item, passing the title, message and image resource
 * id as Intent extras.
 */
package com.cytavel.bundlelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cytavel.bundlelibrary.R;

public class AdvertShowLauncher {

    public static void launch(Context context, String title, String message, int resId) {
        Intent intent = new Intent();
        // The target is named by a string, so this compiles without the advert module.
        // startActivity throws ActivityNotFoundException if that class is not in the app.
        intent.setClassName(context, "com.cytavel.advertbundle.business.advertshow.AdvertShowActivity");
        intent.putExtra("isSingle", true);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("resId", resId);
        context.startActivity(intent);
        // Only an Activity can override its transition: the new screen fades in, and 0 gives no
        // exit animation for this one.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bl_alpha_in, 0);
        }

    }
}
