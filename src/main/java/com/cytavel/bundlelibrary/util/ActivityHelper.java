package com.cytavel.bundlelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity helpers of the older screens.
 */
public class ActivityHelper {

    /**
     * Finishes the screen after putting the soft keyboard away, so it does not stay up over the
     * screen below.
     */
    public static void finishWithReset(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        activity.finish();
    }
}
