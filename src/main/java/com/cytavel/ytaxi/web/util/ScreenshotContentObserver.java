/*
 * Registers itself for changes to the media store's external images, child rows included, and
 * unregisters again. A flag makes repeated register or unregister calls do nothing. Change
 * callbacks are delivered through a handler on the main looper.
 */
package com.cytavel.ytaxi.web.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new images (screenshots) while registered.
 */
public class ScreenshotContentObserver extends ContentObserver {
    private final Context context;
    private boolean registered;

    public ScreenshotContentObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
    }

    public void register() {
        if (!registered) {
            // With notifyForDescendants set to true, changes to single image rows under this URI
            // are reported as well.
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.getContentResolver().unregisterContentObserver(this);
            registered = false;
        }
    }

    public interface ScreenshotListener {
    }
}
