/*
 * Converts between dp, pixels and sp using the display metrics of the given context, and reports
 * the screen height and size in pixels.
 */
package com.cytavel.basebundle.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Unit conversions and screen sizes; getScreenWidth comes from ScreenUtils.
 */
public class DimenUtils extends ScreenUtils {

    /**
     * dp to whole pixels, rounded to nearest.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values: at density 2.75, 10 dp is 27.5, plus
        // 0.5 gives 28.0, cast to 28.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float px2sp(Context context, float px) {
        // Divides by scaledDensity, which includes the user's font scale, so at 2.0 a 30 px size
        // gives 15 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
