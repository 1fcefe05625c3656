/*
 * Resolves a theme attribute of the context either as a float or as a pixel size, the latter
 * converted with the context's display metrics taken from DisplayUtil.
 */
package com.cytavel.ui.util;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtil {
    public static float getThemeFloat(Context context, int attri){
        TypedValue tv = new TypedValue();
        // Passing true follows references, so the TypedValue holds the final value rather than a
        // reference to another attribute or resource.
        context.getTheme().resolveAttribute(attri, tv, true);
        return tv.getFloat();
    }

    public static int getThemeDimensionPixelSize(Context context, int attri){
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attri, value, true);
        // value.data holds the dimension in complex form
        int thickness = TypedValue.complexToDimensionPixelSize(value.data, DisplayUtil.getDisplayMetrics2(context));
        return thickness;
    }
}
