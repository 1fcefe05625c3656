/*
 * Runs caller-supplied tasks on three triggers: a custom app-active broadcast, the screen turning
 * on while AppStatusRecorder reports the app active, and a fixed-rate timer. Each start method
 * either registers a receiver on the stored context or schedules on a single-thread executor that
 * is created on first use. Flags record what was registered, so stop can undo exactly that. All
 * start methods and stop synchronize on the instance, so different threads can call them.
 */
package com.talrelia.cknetworking.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.talrelia.cknetworking.utils.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 守护服务
 */
public class DaemonTask {
    private static final String TAG = "DaemonTask";
    private static final String DAEMON_REPEAT_ACTION = "com.talrelia.cksocketkit.daemon.daemon_repeat_action";
    private final Context context;
    private BroadcastReceiver appActiveBroadcast;
    private BroadcastReceiver screenOnBroadcast;
    private ScheduledExecutorService repeatService;
    /**
     * These flags are set only after registerReceiver returns. Stop checks them so a receiver is
     * never unregistered twice, because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean screenBroadcastRegister = false;
    private boolean appBroadcastRegister = false;
    private String tag;

    public DaemonTask(@NonNull Context context, String tag) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");
        this.tag = tag;
    }

    /**
     * APP在前后台状态发送变化时，触发任务执行
     */
    public synchronized void startAppActiveDaemonTask(final Runnable task) {
        appActiveBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.talrelia.cksocketkit.socketmanager.app_active_action".equals(intent.getAction())) {
                    task.run();
                }
            }
        };

        IntentFilter activeFilter = new IntentFilter();
        activeFilter.addAction("com.talrelia.cksocketkit.socketmanager.app_active_action");
        activeFilter.setPriority(500);

        context.registerReceiver(appActiveBroadcast, activeFilter);
        appBroadcastRegister = true;
    }

    /**
     * 用于接受屏幕亮屏时，执行任务
     */
    public synchronized void startScreenOnDaemonTask(final Runnable task) {
        screenOnBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // Screen-on alone does not run the task. It runs only if the app is active at
                    // that moment, so the screen turning on while the app is in the background
                    // does nothing.
                    if (AppStatusRecorder.isAppActive()) {
                        task.run();
                    }
                }
            }
        };
        IntentFilter screenOnFilter = new IntentFilter();
        screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenOnFilter.setPriority(500);
        context.registerReceiver(screenOnBroadcast, screenOnFilter);
        screenBroadcastRegister = true;
    }

    /**
     * Each call adds another schedule to the same single thread, and delay must be positive. The
     * first run starts at once (initial delay 0) and then repeats every delay milliseconds: with a
     * delay of 5000 it runs at 0, 5 s, 10 s and so on. With one thread, a slow run pushes back
     * later runs instead of overlapping them.
     */
    public synchronized void startTimingDaemonTask(Runnable runnable, long delay) {
        if (repeatService == null) {
            repeatService = Executors.newSingleThreadScheduledExecutor();
        }
        repeatService.scheduleAtFixedRate(runnable, 0, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 暂停任务调度
     */
    public synchronized void stop() {
        if (screenBroadcastRegister && screenOnBroadcast != null) {
            context.unregisterReceiver(screenOnBroadcast);
            screenOnBroadcast = null;
            screenBroadcastRegister = false;
        }
        if (appBroadcastRegister && appActiveBroadcast != null) {
            context.unregisterReceiver(appActiveBroadcast);
            appActiveBroadcast = null;
            appBroadcastRegister = false;
        }
        // shutdown lets a run in progress finish but stops further periodic runs. The field is
        // cleared in finally, so the next startTimingDaemonTask builds a fresh executor.
        if (repeatService != null && !repeatService.isShutdown()) {
            try {
                repeatService.shutdown();
            } catch (Exception e) {
            } finally {
                repeatService = null;
            }
        }

    }
}
