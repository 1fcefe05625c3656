/*
 * Wraps an optional click listener and passes a click on only when more than 500 ms have passed
 * since the last click it passed on; when the listener is null, every click is ignored.
 */
package com.cytavel.ui.view;

import android.support.annotation.Nullable;
import android.view.View;

import java.util.Calendar;

public class HMUINoDoubleOnClickListenerWrapper implements View.OnClickListener{
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    private View.OnClickListener onClickListener;

    public HMUINoDoubleOnClickListenerWrapper(@Nullable View.OnClickListener listener){
        onClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Returning before the clock is read means that, with a null listener, lastClickTime never
        // changes.
        if(onClickListener == null) return;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The time is kept per wrapper instance, so one instance shared by several views throttles
        // all of them together.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;

            onClickListener.onClick(v);
        }
    }
}
