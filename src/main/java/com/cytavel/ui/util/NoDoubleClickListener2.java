/*
 * Base click listener that passes a click on to onNoDoubleClick only when more than 500 ms have
 * passed since the last click it passed on, so faster repeats are dropped.
 */
package com.cytavel.ui.util;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener2 implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict, so a click exactly 500 ms after the last accepted one is
        // dropped; lastClickTime starts at 0, so the first click passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
