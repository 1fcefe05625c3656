/*
 * Posts runnables to a Handler on the main looper, so they run on the main thread in the order
 * posted; it can be constructed from any thread.
 */
package com.cytavel.corebundle.executor.pool;

import android.os.Handler;
import android.os.Looper;

import com.cytavel.corebundle.executor.AppConfig;

public class MainThreadPoster implements AppConfig {

    private Handler handler;
    public MainThreadPoster() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
