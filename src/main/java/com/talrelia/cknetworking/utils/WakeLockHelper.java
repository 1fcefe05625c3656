/*
 * Keeps one process-wide partial wake lock that several callers share, and counts their holds.
 * acquire creates the lock from the given context on first use, takes it if it is not held and
 * adds one to the count. release subtracts one, and when the count reaches zero it lets go of the
 * lock and discards it; releaseAll forces that at once. acquire and release both lock on the
 * instance.
 */
package com.talrelia.cknetworking.utils;

import android.content.Context;
import android.os.PowerManager;

import com.cytavel.basebundle.logger.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带引用计数的 partial wake lock 单例
 */
public final class WakeLockHelper {

    private final static String TAG = "WakeLockHelper";

    private static final String WAKE_LOCK_TAG = "com.talrelia.cksocketkit.utils.carkey_wake_lock";

    private PowerManager.WakeLock wakeLock;

    private volatile AtomicInteger retain = new AtomicInteger(0);

    private WakeLockHelper() {

    }

    public static WakeLockHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static final class SingleHolder {
        /**
         * The holder class defers building the instance until the first getInstance call.
         */
        private static final WakeLockHelper INSTANCE = new WakeLockHelper();
    }

    public void acquire(Context context) {
        synchronized (this) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        WAKE_LOCK_TAG);
            }
            if (wakeLock != null) {
                // Only the first caller actually takes the lock; later callers just raise the
                // count, e.g. three acquires leave one held lock and a count of 3.
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                retain.incrementAndGet();
            }
            Logger.d(TAG, "acquire: " + retain.toString());
        }
    }

    /**
     * Each call undoes one acquire. The lock is released and dropped once the count is back at
     * zero. So one acquire needs one release before the lock goes.
     */
    public void release() {
        synchronized (this) {
            if (retain.get() > 0) {
                retain.decrementAndGet();
            }
            if (retain.get() == 0) {
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // Dropping the reference makes the next acquire build a fresh lock.
                    wakeLock = null;
                }
            }
            Logger.d(TAG, "release: " + retain.toString());
        }
    }

    public void releaseAll() {
        retain.set(0);
        release();
    }
}
