/*
 * Keeps a TCP channel alive by sending a heartbeat request on a repeating daemon timer and
 * checking each request for a reply. A send that succeeds queues a WatchDog that runs 10 s later.
 * A HeartbeatProtocol reply flags every pending watchdog and reports success to the state machine.
 * Failed sends and unanswered watchdogs report failure. The state machine calls back
 * onStateChange, which either restarts the timer with the adapter's interval for the new state or,
 * on FAILED, notifies the listener and stops. start() must run before heartbeats are sent, and
 * stop() tears down the timer, the executors and the pending watchdogs.
 */
package com.talrelia.cknetworking.tcp.heartbeat;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talrelia.cknetworking.daemon.DaemonTask;
import com.talrelia.cknetworking.protocol.HeartbeatProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.channel.ISocketChannel;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.tcp.heartbeat.state.HeartbeatStateMachine;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.cknetworking.utils.WakeLockHelper;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts both as the channel's receiver for heartbeat replies and as the state machine's listener,
 * so replies and timeouts feed transitions that in turn reschedule this object's own timer.
 */
public class HeartbeatManager implements SocketDataReceiveListener, HeartbeatStateMachine.StateChangeListener {
    private static final String TAG = "HeartbeatManager";
    private final Context context;
    private final ISocketChannel channel;
    private IHeartBeatAdapter adapter;
    private ScheduledExecutorService scheduledExecutorService;
    private ExecutorService executorService;
    private HeartbeatStateMachine heartbeatStateMC;
    private HeartBeatFailedListener heartBeatFailedListener;

    /**
     * Starts at 60 s but is replaced by the adapter's interval on every non-failed state change,
     * before the alarm is restarted; volatile because the state callback can run on an executor or
     * a channel thread.
     */
    private volatile long repeatTime = 60 * 1000L;

    private volatile boolean isRunning = false;

    // 重复任务
    private DaemonTask daemonTask;

    /**
     * One entry per heartbeat still awaiting its 10 s check; iteration and removal lock the list
     * itself so a reply and a timeout cannot both act on the same entry.
     */
    private final List<WatchDog> watchDogs = Collections.synchronizedList(new ArrayList<WatchDog>());//心跳监听类

    public HeartbeatManager(@NonNull Context context, @NonNull ISocketChannel channel
            , @NonNull IHeartBeatAdapter adapter) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");
        this.channel = Preconditions.checkNotNull(channel, "channel can not be null!");
        this.adapter = Preconditions.checkNotNull(adapter, "heartbeat adapter can not be null!");
        heartbeatStateMC = new HeartbeatStateMachine();
        heartbeatStateMC.setStateChangeListener(this);
        // The channel routes replies by the code "0000", so this registration is how heartbeat
        // responses reach onDataReceive.
        this.channel.addDataReceiveListener("0000", this);
        daemonTask = new DaemonTask(context, "heartbeat");
    }

    private void cancelAlarm() {
        daemonTask.stop();
    }

    /**
     * The listener is read into a local so a concurrent setter cannot null it between the check
     * and the call; stop() then halts the timer, so no heartbeats go out after a failure until
     * start() is called again.
     */
    private void failed() {
        HeartBeatFailedListener heartBeatFailedListener = this.heartBeatFailedListener;
        if (heartBeatFailedListener != null) {
            heartBeatFailedListener.onFailed();
        }
        stop();
    }

    /**
     * The previous timing task is stopped first so that an interval change replaces the schedule
     * instead of adding a second one.
     */
    private void startAlarm() {
        cancelAlarm();
        daemonTask.startTimingDaemonTask(new HBTask(), repeatTime);
        Logger.debugTagged(TAG, "heart beat start alarm");
    }

    @Override
    public void onDataReceive(Protocol protocol) {
        // Replies are not matched to requests: one reply marks every pending watchdog as answered,
        // so two heartbeats in flight are both satisfied by a single response.
        if (protocol instanceof HeartbeatProtocol) {
            Logger.debugTagged(TAG, "heart beat receive data");
            heartbeatStateMC.markSuccess();
            synchronized (watchDogs) {
                for (WatchDog dog : watchDogs) {
                    dog.hasReceiveData = true;
                }
            }
        }
    }

    @Override
    public void onStateChange(IHeartbeatState oldState, IHeartbeatState newState) {
        // FAILED ends the heartbeat; any other state, including a return to INIT after a success,
        // restarts the alarm with that state's interval.
        if (HeartbeatStateMachine.FAILED_STATE.equals(newState)) {
            failed();
        } else {
            IHeartBeatAdapter adapter = this.adapter;
            if (adapter != null) {
                repeatTime = adapter.getStepMilliseconds(newState);
                Logger.debugTagged(TAG, "heart beat change time: " + repeatTime);
                startAlarm();
            }
        }
    }

    /**
     * Sends one heartbeat immediately on the single-thread executor, outside the timer schedule;
     * exceptions from submission are recorded rather than thrown to the caller.
     */
    public void sendHeartbeatOnce() {
        try {
            executorService.execute(new HBTask());
        } catch (Exception e) {
            UBTRecordHelper.recordException(e);
        }
    }

    public void setHeartBeatFailedListener(HeartBeatFailedListener heartBeatFailedListener) {
        this.heartBeatFailedListener = heartBeatFailedListener;
    }

    /**
     * Synchronized with stop() so that running flags, executors and listener registration change
     * together; a second call while running does nothing.
     */
    public synchronized void start() {
        if (isRunning) {
            return;
        }
        Logger.debugTagged(TAG, "heart beat start begin");
        // initState always fires a change to INIT, so the alarm starts here with the INIT
        // interval. A tick that comes before isRunning is set returns without sending.
        // close() clears the channel's receivers, so the reply listener is added again here.
        channel.addDataReceiveListener("0000", this);
        heartbeatStateMC.initState(HeartbeatStateMachine.INIT_STATE);
        // Executors are rebuilt on each start because stop() shuts them down and nulls them.
        executorService = Executors.newSingleThreadExecutor();
        scheduledExecutorService = Executors.newScheduledThreadPool(3);
        isRunning = true;
        Logger.debugTagged(TAG, "heart beat start end");
    }

    /**
     * Pending watchdogs are cleared, so any already-scheduled watchdog finds itself missing from
     * the list and returns without marking a failure.
     */
    public synchronized void stop() {
        if (!isRunning) {
            return;
        }
        Logger.debugTagged(TAG, "heart beat stop begin");
        cancelAlarm();
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        daemonTask.stop();
        watchDogs.clear();
        isRunning = false;
        Logger.debugTagged(TAG, "heart beat stop end");
    }

    /**
     * Runs either from the daemon timer or from sendHeartbeatOnce; a synchronous send that returns
     * false and a thrown exception both count as one failure.
     */
    private class HBTask implements Runnable {

        @Override
        public void run() {
            if (!isRunning) {
                return;
            }
            try {
                Logger.debugTagged(TAG, "heart beat send data");
                // The wake lock is held only around the blocking send and is released in finally,
                // so an exception from the adapter or channel cannot leave it held.
                WakeLockHelper.getInstance().acquire(context);
                boolean isSuccess;
                try {
                    isSuccess = channel.sendRequestSync(adapter.createHeartBearProtocol());
                } finally {
                    WakeLockHelper.getInstance().release();
                }
                if (isSuccess) {
                    WatchDog watchdog = new WatchDog();
                    synchronized (watchDogs) {
                        watchDogs.add(watchdog);
                    }

                    // The watchdog is added to the list before it is scheduled, so a reply
                    // arriving between the two still sets its flag.
                    scheduledExecutorService.schedule(watchdog, 10000L, TimeUnit.MILLISECONDS);
                    Logger.debugTagged(TAG, "heart beat send data success");
                } else {
                    heartbeatStateMC.markFailed();
                    Logger.debugTagged(TAG, "heart beat send data failed");
                }
            } catch (Exception e) {
                UBTRecordHelper.recordException(e);
                heartbeatStateMC.markFailed();
                Logger.debugTagged(TAG, "heart beat send data failed");
            }
        }
    }

    /**
     * hasReceiveData is written by onDataReceive and read here, both inside a lock on watchDogs,
     * which makes the write visible to this thread.
     */
    private class WatchDog implements Runnable {

        boolean hasReceiveData = false;

        @Override
        public void run() {
            synchronized (watchDogs) {
                // Removing itself under the lock means each watchdog acts at most once, and one
                // that stop() has already cleared returns without marking a failure.
                if (!watchDogs.remove(this)) {
                    return;
                }
            }
            if (!hasReceiveData) {
                heartbeatStateMC.markFailed();
                Logger.debugTagged(TAG, "heart beat timeout");
            }
        }
    }

    public interface HeartBeatFailedListener {
        void onFailed();
    }
}
