/*
 * Enlarges a view's tap area by installing a TouchDelegate on its direct parent. The rectangle is
 * computed inside a Runnable posted to the parent, so the hit rectangle is read later on the UI
 * thread rather than at call time, when layout may not have run yet.
 */
package com.cytavel.ui.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class TouchAreaUtil {

    private static final AtomicInteger idGenerator = new AtomicInteger(1);
    private static final int[] themeAttrs = new int[] {
            android.support.v7.appcompat.R.attr.colorPrimary //当前app主题对应的色值
    };

    /**
     * 扩大view的触摸和点击响应范围,最大不超过其父View范围
     */
    public static void expandTouchArea(final View view, final int dimen) {
        if (view != null) {
            // The view must already have a View parent here, since the cast and the post both rely
            // on it.
            final View parent = (View) view.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    // getHitRect gives the bounds in parent coordinates, so growing each side by
                    // dimen turns a 40x40 view with dimen 10 into a 60x60 touch area in the
                    // parent.
                    view.getHitRect(rect);
                    rect.left -= dimen;
                    rect.top -= dimen;
                    rect.right += dimen;
                    rect.bottom += dimen;
                    // A parent holds a single TouchDelegate, so calling this for another child of
                    // the same parent replaces the earlier delegate.
                    parent.setTouchDelegate(new TouchDelegate(rect, view));
                }
            });
        }
    }
}
