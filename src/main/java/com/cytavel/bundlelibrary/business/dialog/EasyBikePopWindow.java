/*
 * Holds popup settings with their defaults: match-parent width and height, outside touches and
 * focus enabled, animation and clipping on, background dimming off, and both offsets at -1. The
 * private constructor is reached through PopupWindowBuilder, which creates and privately keeps one
 * instance.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.content.Context;
import android.view.ViewGroup;

public class EasyBikePopWindow {

    private EasyBikePopWindow(Context context) {
        this.context = context;
    }

    public static class PopupWindowBuilder{

        private EasyBikePopWindow popWindow;
        public PopupWindowBuilder(Context context) {
            popWindow = new EasyBikePopWindow(context);
        }





    }
    private boolean animationEnabled = true;
    private int offsetY = -1;
    private boolean dimBackground = false; //是否将背景整体变暗
    private boolean clippingEnabled = true;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean outsideTouchable = true;
    private boolean focusable = true;
    private int offsetX = -1;

    private Context context;
}
