/*
 * Converts dp values to pixels using a given context's display density and returns that context's
 * density and display metrics; the static density field instead reads the system-wide resources
 * once, when the class loads.
 */
package com.cytavel.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtil {


    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    private static Boolean flag = null;
    private static int[] attrsCache = null;
    private static int[] styleCache = null;


    public static int dpToPx(Context context,int dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g.
        // density 2.75 and 10 dp gives 27.5 + 0.5 = 28.0, which casts to 28.
        return   (int) (getDensity(context) * dip + 0.5);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
