/*
 * Android service that owns the lifecycle of the socket connection: static helpers send start,
 * stop and restart intents, and onStartCommand dispatches on the action. start fetches the shared
 * SocketChannelManager from CKNetworking, attaches a NotifyDispatchProxy and opens the channel on
 * a worker thread, and stop closes it on another worker thread. The worker threads synchronize on
 * the service and check the field again before acting, so an open and a close do not overlap.
 * Daemon tasks for app-active, screen-on and a timer call restartIfNecessary. isRunning only
 * becomes true once open has finished on its thread.
 */
package com.talrelia.cknetworking.socketmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talrelia.cknetworking.daemon.DaemonTask;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;
import com.talrelia.cknetworking.utils.Preconditions;
import com.cytavel.basebundle.logger.Logger;

public class SocketService extends Service {

    private static final String ACTION_START = "com.ytaxi.cksocketkit.socketmanager.start_service";
    private static final String ACTION_STOP = "com.ytaxi.cksocketkit.socketmanager.stop_service";
    private static final String ACTION_RESTART = "com.ytaxi.cksocketkit.socketmanager.restart_service";

    /**
     * Evaluates to 1,800,000 and is the interval passed to the timing daemon task.
     */
    private static final long TIMING_DAEMON_TIME = 1000 * 60 * 30;
    private static final String TAG = "SocketService";

    /**
     * socketChannel 实例
     */
    private SocketChannelManager socketChannelManager = null;

    /**
     * socket 服务是否在运行
     */
    private volatile boolean isRunning = false;

    /**
     * 定时轮询任务
     */
    private DaemonTask daemonTask;

    public static void startService(@NonNull Context context) {
        Context c = Preconditions.checkNotNull(context, "context can not be null");
        final Intent intent = new Intent(c, SocketService.class);
        intent.setAction(ACTION_START);
        context.startService(intent);
    }

    public static void stopService(@NonNull Context context) {
        final Intent intent = new Intent(context, SocketService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }

    public static void restartService(@NonNull Context context) {
        final Intent intent = new Intent(context, SocketService.class);
        intent.setAction(ACTION_RESTART);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may call with a null intent when it recreates a sticky service; nothing is
        // dispatched in that case.
        if (intent != null) {
            // A stop returns START_NOT_STICKY so the system does not recreate the service after
            // stopSelf.
            if (ACTION_STOP.equals(intent.getAction())) {
                stop(false);
                stopSelf();
                return START_NOT_STICKY;
            } else if (ACTION_START.equals(intent.getAction())) {
                start();
            } else if (ACTION_RESTART.equals(intent.getAction())) {
                restart();
            }
        }
        // Start and restart fall through to the value that Service.onStartCommand returns.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    private void prepareDaemonTask() {
        if (daemonTask == null) {
            daemonTask = new DaemonTask(this, "socket_service");
        }
    }

    /**
     * 注册守护任务
     */
    private void registerDaemonTasks() {
        // Registers only when no daemon task exists; unregisterDaemonTasks sets it back to null,
        // so the next start registers all three again.
        if (daemonTask == null) {
            prepareDaemonTask();
            daemonTask.startAppActiveDaemonTask(new ServiceDaemonTask());
            daemonTask.startScreenOnDaemonTask(new ServiceDaemonTask());
            daemonTask.startTimingDaemonTask(new ServiceDaemonTask(), TIMING_DAEMON_TIME);
        }
    }

    private void restart() {
        if (isRunning) {
            // Running without a channel manager: fetch the shared one again and reattach the
            // listener, removing any old listener under the same key first so notifications are
            // not broadcast twice.
            if (socketChannelManager == null) {
                socketChannelManager = CKNetworking
                        .getInstance()
                        .getSocketChannel(this);
                socketChannelManager.removeDataReceiveListenersByKey("0003");
                socketChannelManager.addDataReceiveListener("0003",new NotifyDispatchProxy(getApplicationContext()));
            }

            Logger.debugTagged(TAG, "socket service is restart");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checks again under the lock because a stop thread may have closed the
                    // channel and cleared the field after this thread was started.
                    synchronized (SocketService.this) {
                        if (!isRunning || socketChannelManager == null)
                            return;
                        socketChannelManager.restart();
                    }
                }
            }, "socketChannelRestartThread").start();

        } else {
            // When the service is not running, restart simply performs a normal start.
            start();
        }
    }

    /**
     * service 保护动作触发此方法
     */
    private void restartIfNecessary() {
        // Daemon callbacks do nothing once the service has stopped, so timers and screen events
        // cannot reopen a channel after stop.
        if (!isRunning) {
            return;
        }

        Logger.debugTagged(TAG, "restartIfNecessary begin");
        if (socketChannelManager == null) {
            Logger.debugTagged(TAG, "restartIfNecessary is null");
            restart();
        }
    }

    private void start() {

        Logger.debugTagged(TAG, "harish start socket service");

        // Either flag blocks a second start, including the gap where the channel manager is set
        // but open has not yet finished and isRunning is still false.
        if (isRunning || socketChannelManager != null) {
            return;
        }

        Logger.debugTagged(TAG, "start socket service 11111");

        registerDaemonTasks();

        socketChannelManager = CKNetworking
                .getInstance()
                .getSocketChannel(this);
        socketChannelManager.removeDataReceiveListenersByKey("0003");
        socketChannelManager.addDataReceiveListener("0003",new NotifyDispatchProxy(getApplicationContext()));

        // The local copy lets the worker thread see whether stop has replaced or cleared the field
        // before it opens.
        final SocketChannelManager manager = socketChannelManager;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (SocketService.this) {
                    // A stop that ran first has cleared the field, so the channel is not opened.
                    if (socketChannelManager != manager) {
                        return;
                    }
                    manager.open();
                    Logger.debugTagged(TAG, "start socket service 2222");
                    isRunning = true;
                }
            }
        }, "socketChannelStartThread").start();
    }

    private void stop(boolean fromOndestroy) {
        Logger.debugTagged(TAG, "stop socket service");
        // Returns only when the service is neither running nor holding a manager, so a start whose
        // open is still pending can still be stopped.
        if (!isRunning && socketChannelManager == null) {
            return;
        }

        isRunning = false;
        Logger.debugTagged(TAG, "stop socket service 11111");

        // onDestroy unregisters the daemon tasks itself after calling stop, so they are skipped
        // here in that case.
        if (!fromOndestroy) {
            unregisterDaemonTasks();
        }

        if(socketChannelManager != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (SocketService.this) {
                        // Checks again under the lock so a second stop thread, or a start thread
                        // that has not run yet, never sees a closed manager.
                        if(socketChannelManager != null) {
                            socketChannelManager.close();
                            socketChannelManager = null;
                            isRunning = false;
                            Logger.debugTagged(TAG, "stop socket service 22222");
                        }
                    }
                }
            }, "socketChannelStopThread").start();
        }
    }

    /**
     * 注销定时器，看门狗等任务
     */
    private void unregisterDaemonTasks() {
        if (daemonTask != null) {
            daemonTask.stop();
            daemonTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the channel on a worker thread before the daemon tasks are released, so a
        // destroyed service leaves no open socket or timers.
        stop(true);
        unregisterDaemonTasks();
    }


    private class ServiceDaemonTask implements Runnable {

        @Override
        public void run() {
            restartIfNecessary();
        }
    }
}
