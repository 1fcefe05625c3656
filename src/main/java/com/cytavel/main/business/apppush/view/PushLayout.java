/*
 * A banner layout that counts seconds and closes itself, or closes when swiped up. A one-thread
 * scheduler ticks each second and posts to the main thread, which either increments invertTime or,
 * once it exceeds maxExitsTime, calls stopCountDown(true) to shut the scheduler down and notify
 * the listener. Touching the layout stops the countdown. Dragging moves it upward only, and
 * releasing it either snaps it back to the top or dismisses it through the same
 * stopCountDown(true) path.
 */
package com.cytavel.main.business.apppush.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description: push信息展示布局
 */

public class PushLayout extends LinearLayout {

    /**
     * 最后一次touch的位置
     */
    private int lastY;
    /**
     * 已计时的秒数
     */
    private int invertTime;
    /**
     * With the default 3, ticks at about 1, 2, 3 and 4 seconds raise invertTime to 4, and the tick
     * at about 5 seconds finds 4 > 3 and finishes.
     */
    private int maxExitsTime = 3;
    private static final int MAX_EXITS_TIME = 3;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable pushRunnable = new Runnable() {
        @Override
        public void run() {
            // This check runs on the scheduler thread, but both branches post their work to the
            // main looper, so invertTime and the scheduler are only changed on the main thread.
            if (invertTime <= maxExitsTime) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invertTime++;
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopCountDown(true);
                    }
                });
            }
        }
    };
    /**
     * A single-thread scheduler. stopCountDown shuts it down and nulls it, and startCountDown makes
     * a new one.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    /**
     * Called only when stopCountDown is passed true, either after the timeout or after a swipe
     * past half the height.
     */
    public OnPushFinishListener onPushFinishListener;

    public interface OnPushFinishListener {
        void onFinish();
    }

    public void setOnPushFinishListener(OnPushFinishListener listener) {
        this.onPushFinishListener = listener;
    }

    /**
     * The banner finishes on the first tick after invertTime has grown past this value.
     */
    public void setMaxExitsTime(int time) {
        maxExitsTime = time;
    }

    public void startCountDown() {
        if (executorService == null) {
            executorService = Executors.newScheduledThreadPool(1);
        }
        // First tick after one second, then one every second. Each call adds another repeating
        // task to the executor, so callers stop the countdown before starting it again.
        executorService.scheduleAtFixedRate(pushRunnable, 1, 1, TimeUnit.SECONDS);
    }

    public void stopCountDown(boolean isFinish) {
        // Reset first so the next startCountDown counts from zero.
        invertTime = 0;
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        // false is used for pausing and cleanup; true means the banner is done and the owner
        // should close.
        if (isFinish && null != onPushFinishListener) {
            onPushFinishListener.onFinish();
        }
    }

    public PushLayout(Context context) {
        this(context, null);
    }

    public PushLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Coordinates are relative to this view, not the screen.
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                stopCountDown(false);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(y);
                break;
            case MotionEvent.ACTION_UP:
                actionUp();
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes this view receive the
        // following MOVE and UP events.
        return true;
    }

    private void actionMove(int y) {
        // A negative offY means the finger is above where it went down. Top and bottom shift by
        // the same amount, so the height never changes, and the view only moves while its top is
        // at or above the screen top.
        int offY = y - lastY;
        //手指向上移动，并且布局top不低于屏幕顶部
        if (getTop() <= 0 && offY <= 0) {
            layout(getLeft(), getTop() + offY, getRight(), getBottom() + offY);
        }
    }

    private void actionUp() {
        int top = getTop();
        int height = getHeight();
        // Example with height 200: top -80 gives 80 < 100, so the layout returns to 0 and bottom
        // grows by 80; top -120 gives 120 ≥ 100, so the banner finishes. A top of 0 or more does
        // nothing.
        if (top < 0) {
            if (Math.abs(top) <= height && Math.abs(top) < height / 2) {
                layout(getLeft(), 0, getRight(), getBottom() + Math.abs(top));
            } else {
                /** 结束 **/
                stopCountDown(true);
            }
        }
    }

}
