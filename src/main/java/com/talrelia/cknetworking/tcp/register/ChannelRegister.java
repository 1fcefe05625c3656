/*
 * Registers a TCP channel by sending a register request and retrying until a RegisterProtocol
 * reply arrives or the adapter's try limit is used up. postRegister acquires a wake lock, builds
 * two executors, listens for code "0005" and submits the first send. Each send, made by
 * registerTask on the single-thread executor, schedules watchDog on stpe after the adapter's retry
 * interval. watchDog calls sendRegister, which either resubmits the send or, once the limit is
 * reached, reports failure and stops. A reply reports success and stops, and stop() releases the
 * wake lock and the executors.
 */
package com.talrelia.cknetworking.tcp.register;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.RegisterProtocol;
import com.talrelia.cknetworking.tcp.channel.ISocketChannel;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.cknetworking.utils.WakeLockHelper;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelRegister implements SocketDataReceiveListener {
    private static final String TAG = "ChannelRegister";
    private final ISocketChannel channel;
    private final Context context;
    private IRegisterAdapter adapter;
    private ExecutorService executorService;
    private ScheduledThreadPoolExecutor stpe;
    private RegisterFinishListener listener;

    private volatile boolean isRunning = false;
    private volatile boolean isRegister = false;

    /**
     * Counts sends started, not failures: it is incremented before each send, whether that send
     * succeeds or not, and reset only by postRegister.
     */
    private volatile AtomicInteger tryCount = new AtomicInteger(0);//已经重试的次数

    /**
     * 用以检查注册是否超时
     */
    private Runnable watchDog = new Runnable() {
        @Override
        public void run() {
            // Locking on registerTask, as onDataReceive does, means a retry check and an incoming
            // reply never interleave, so isRegister is already true when a retry runs after a
            // reply.
            synchronized (registerTask) {
                sendRegister();
            }
        }
    };

    /**
     * 发送注册
     */
    private final Runnable registerTask = new Runnable() {
        @Override
        public void run() {
            final ScheduledThreadPoolExecutor stpe;
            synchronized (ChannelRegister.this) {
                if (!isRunning) {
                    return;
                }
                // stpe is read once under the instance lock, because stop() may null the field
                // while the blocking send runs; the snapshot is then checked with isShutdown
                // before scheduling.
                stpe = ChannelRegister.this.stpe;
            }
            tryCount.incrementAndGet();

            try {
                if (!channel.sendRequestSync(adapter.createRegisterProtocol())) {
                    UBTRecordHelper.recordDebug(UBTEventConfig.REGISTER_CHANNEL_SEND_FAIL);
                }
            } catch (Exception e) {
                String errorReason = e.getLocalizedMessage();
                UBTRecordHelper.recordDebug(UBTEventConfig.REGISTER_CHANNEL_SEND_FAIL,
                        new String[]{"error reason", errorReason});
            }
            synchronized (ChannelRegister.this) {
                if (stpe != null && !stpe.isShutdown()) {
                    // The retry is scheduled whether the send succeeded or not, so a lost reply
                    // and a failed send are both retried after the same interval.
                    stpe.schedule(watchDog, adapter.getRetryMilliseconds(), TimeUnit.MILLISECONDS);
                }
            }
        }
    };

    public ChannelRegister(@NonNull Context context, @NonNull ISocketChannel channel
            , @NonNull IRegisterAdapter adapter) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");
        this.channel = Preconditions.checkNotNull(channel, "channel can not be null!");
        this.adapter = Preconditions.checkNotNull(adapter, "register adapter can not be null!");
    }

    private void failed() {
        Logger.debugTagged(TAG, "register channel failed");
        UBTRecordHelper.recordDebug(UBTEventConfig.REGISTER_CHANNEL_FAIL);
        RegisterFinishListener listener = this.listener;
        if (listener != null) {
            listener.onRegisterFailed();
        }
    }

    private void initExecutor() {
        stpe = new ScheduledThreadPoolExecutor(1);
        executorService = Executors.newSingleThreadExecutor();
    }

    private void listerToReceive() {
        channel.addDataReceiveListener("0005", this);
    }

    /**
     * Worked case with a limit of 3: tries 1, 2 and 3 are submitted; when the third retry interval
     * ends, tryCount is 3, which is not below 3, so failure is reported and registration stops.
     */
    private void sendRegister() {
        if (isRegister) {
            return;
        }
        Logger.debugTagged(TAG, "send register");
        if (tryCount.intValue() < adapter.getMaxTryCount()) {
            ExecutorService executorService = this.executorService;
            // A null or shut-down executor means stop() has already run, so the retry is dropped
            // silently.
            if (executorService != null && !executorService.isShutdown()) {
                Logger.debugTagged(TAG, "send register submit retry count: " + tryCount);
                executorService.submit(registerTask);
            }
        } else {
            Logger.debugTagged(TAG, "send register not retry, over max");
            failed();
            stop();
        }
    }

    private void success() {
        Logger.debugTagged(TAG, "register channel success");
        UBTRecordHelper.recordDebug(UBTEventConfig.REGISTER_CHANNEL_SUCCESS);
        RegisterFinishListener listener = this.listener;
        if (listener != null) {
            listener.onRegisterSuccess();
        }
    }

    @Override
    public void onDataReceive(Protocol protocol) {
        if (protocol instanceof RegisterProtocol) {
            synchronized (registerTask) {
                Logger.debugTagged(TAG, "send register receiver data");
                isRegister = true;
                success();
                this.stop();
            }
        }
    }

    /**
     * 注册
     */
    public synchronized void postRegister() {
        Logger.debugTagged(TAG, "register channel begin");
        if (isRunning) {
            return;
        }
        // Each registration round starts its try count from zero, and this must happen before the
        // first sendRegister.
        tryCount.set(0);
        // The wake lock is held for the whole registration, from here until stop() releases it.
        WakeLockHelper.getInstance().acquire(context);
        initExecutor();
        listerToReceive();
        isRegister = false;
        isRunning = true;
        sendRegister();
        Logger.debugTagged(TAG, "register channel end");
    }

    public void setListener(RegisterFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 停止注册：当不想再注册时，所有相关请求全部停止
     */
    public synchronized void stop() {
        Logger.debugTagged(TAG, "register channel stop begin");
        if (!isRunning) {
            return;
        }
        if (stpe != null) {
            stpe.remove(watchDog);
            stpe.shutdown();
            stpe = null;
        }
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
        // Removing this listener means a reply that arrives late after stop() is no longer
        // delivered to this object.
        channel.removeDataReceiveListener(this);
        WakeLockHelper.getInstance().release();
        isRunning = false;
        Logger.debugTagged(TAG, "register channel stop end");
    }

    public interface RegisterFinishListener {

        /**
         * 注册失败
         */
        void onRegisterFailed();

        /**
         * 注册成功
         */
        void onRegisterSuccess();

    }
}
