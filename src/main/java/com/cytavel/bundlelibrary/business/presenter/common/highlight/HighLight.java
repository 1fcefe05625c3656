/*
 * Waits for the next global layout pass of anchorView, then unhooks itself and sends a copy of
 * callbackMessage to that message's target. The nested enums name a highlight's shape and its
 * outline style.
 */
package com.cytavel.bundlelibrary.business.presenter.common.highlight;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

public class HighLight implements ViewTreeObserver.OnGlobalLayoutListener {
    private View anchorView;
    private Message callbackMessage;

    private void notifyCallback() {
        if (callbackMessage != null) {
            // Message.obtain copies the stored template, so the template itself is never queued
            // and can be sent again.
            Message.obtain(callbackMessage).sendToTarget();
        }
    }

    private void unregisterLayoutListener() {
        // removeOnGlobalLayoutListener exists only from API 16; below that the listener stays
        // registered and notifies again on every layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        unregisterLayoutListener();
        notifyCallback();
    }

    public enum MyShape {
        /**
         * 圆形
         */
        CIRCULAR,

        /**
         * 矩形
         */
        RECTANGULAR
    }

    public enum MyType {
        FULL_LINE,

        /**
         * 点虚线
         */
        DASH_LINE
    }
}
