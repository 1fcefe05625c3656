/*
 * Keeps one long-lived TCP channel alive. open() points a SocketConnection at the configured host,
 * connects it, and watches connectivity broadcasts and daemon lifecycle events, while this class
 * listens to the connection's states. A connected socket starts the data proxy for receiving and
 * posts registration, and only a successful registration resumes sending, starts the heartbeat and
 * marks the channel running. Connection errors, heartbeat or registration failures, a returning
 * network and requests queued on a closed socket all go through retryConnectSocket. It pauses
 * traffic, reports channel_suspended and queues a single reconnect or disconnect task on a private
 * handler thread.
 */
package com.talrelia.cknetworking.tcp.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.talrelia.cknetworking.daemon.DaemonTask;
import com.talrelia.cknetworking.data.HostAddress;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.heartbeat.HeartBeatAdapter;
import com.talrelia.cknetworking.tcp.heartbeat.HeartbeatManager;
import com.talrelia.cknetworking.tcp.register.ChannelRegister;
import com.talrelia.cknetworking.tcp.register.RegisterAdapter;
import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.cknetworking.utils.AsyncDispatcher;
import com.talrelia.cknetworking.utils.NetworkUtil;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.cknetworking.utils.WakeLockHelper;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SocketChannelManager implements ConnectionStateListener, ISocketChannel, HeartbeatManager.HeartBeatFailedListener, ChannelRegister.RegisterFinishListener {
    private static final String TAG = "SocketChannelManager";
    private final Context context;
    /**
     * A synchronized list. changeState and the contains-then-add/remove pairs also lock on it, so
     * each check and its change act as one step.
     */
    private final List<ChannelStateListener> channelStateListeners = Collections.synchronizedList(new ArrayList());
    /**
     * Starts in channel_manager_close, a state in which retryConnectSocket ignores calls until
     * open() moves the channel on.
     */
    private String channelState = "channel_manager_close";
    private boolean networkBroadcastRegister = false;
    /**
     * Set last in open() and cleared in closeChannel(); each of them returns early when the flag
     * already holds the value it would set.
     */
    private volatile boolean isOpen = false;
    /**
     * Made by prepareAsyncHandler. closeChannel quits its looper and nulls it, and
     * retryConnectSocket makes a new one if it is missing.
     */
    private Handler asyncHandler;
    private ConnectionRetry connectionRetry = new ConnectionRetry();
    /**
     * Each listener call is wrapped, so an exception thrown by one listener is logged and recorded
     * instead of reaching the dispatcher.
     */
    private AsyncDispatcher<String, ChannelStateListener> listenersDispatcher = new AsyncDispatcher<String, ChannelStateListener>("socket_channel") {
        @Override
        protected void doDispatch(ChannelStateListener listener, String state) {
            try {
                listener.onChannelStateChange(state);
            } catch (Exception e) {
                Logger.debugWithThrowable(TAG, "error on channel state change!", e);
                UBTRecordHelper.recordException(e);
            }
        }
    };
    private HostAddress hostAddress;
    /**
     * 是否第一次网络注册
     */
    private boolean firstRegister = true;
    /**
     * The first CONNECTIVITY_ACTION after each registration is skipped, and
     * registerNetworkChangeListener re-arms firstRegister for this. After that, only the first
     * broadcast with an active network triggers a retry. Later broadcasts are ignored until one
     * arrives with no active network, which sets firstConnect back to true. Example: lost, then
     * up, then up again gives exactly one retry.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        // Belongs to the receiver object, so it survives unregister and register; the skipped
        // first broadcast resets it to true.
        private boolean firstConnect = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (firstRegister) {//系统第一次发出广播
                    firstRegister = false;
                    firstConnect = true;
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    if (firstConnect) {
                        WifiManager wifiManager = (WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);
                        Logger.debugTagged(TAG, "network change: " + NetworkUtil.getNetWorkTypeString(context) + "  " + wifiManager.getConnectionInfo().getSSID());
                        UBTRecordHelper.recordDebug(UBTEventConfig.NETWORK_CHANGE_STATE, new String[]{"current_status", NetworkUtil.getNetWorkTypeString(context)});
                        // Reset before retrying, so the delay comes from a fresh ConnectionRetry
                        // rather than one advanced by earlier recordRetry calls.
                        connectionRetry.reset();
                        // A failing retry is recorded instead of propagating out of onReceive.
                        try {
                            retryConnectSocket();
                        } catch (Exception e) {
                            UBTRecordHelper.recordException(e);
                        }
                        firstConnect = false;
                    }
                } else {
                    firstConnect = true;
                }
            }
        }
    };
    private ChannelDataHandleProxy channelDataHandleProxy;
    private SocketConnection connection;
    private HeartbeatManager heartbeatManager;
    private ChannelRegister channelRegister;
    /**
     * The daemon task runs this when the app becomes active or the screen turns on. It sends one
     * heartbeat only while the channel is running, so it does nothing while suspended.
     */
    private Runnable sendHeartbeatOnceTask = new Runnable() {
        @Override
        public void run() {
            if ("channel_running".equals(channelState)) {
                heartbeatManager.sendHeartbeatOnce();
                Logger.debugTagged(TAG, "send heart daemon");
            }
        }
    };
    private DaemonTask daemonTask; //daemon定时器
    private Runnable connectRetryTask;

    /**
     * Builds every collaborator once. The register and heartbeat managers receive this manager and
     * report back through onRegisterSuccess, onRegisterFailed and onFailed. Nothing connects until
     * setHostAddress and open are called.
     */
    public SocketChannelManager(@NonNull Context context) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");
        channelDataHandleProxy = new ChannelDataHandleProxy();
        connection = new SocketConnection();
        channelRegister = new ChannelRegister(context, this, new RegisterAdapter());
        channelRegister.setListener(this);
        heartbeatManager = new HeartbeatManager(context, this, new HeartBeatAdapter());
        heartbeatManager.setHeartBeatFailedListener(this);
        daemonTask = new DaemonTask(context, "socket_channel");
    }

    /**
     * The state is stored before listeners are notified, so getChannelState already returns it
     * when they run. Dispatch happens while the list is locked, so add and remove calls wait until
     * every listener has been handed the state.
     */
    private void changeState(String state) {
        this.channelState = state;

        Logger.debugTagged(TAG, "channel change state" + state);
        UBTRecordHelper.recordDebug(UBTEventConfig.CHANNEL_CHANGE_STATE, new String[]{"state", state});

        synchronized (channelStateListeners) {
            for (ChannelStateListener listener : channelStateListeners) {
                listenersDispatcher.dispatch(listener, state);
            }
        }
    }

    /**
     * Does nothing unless open() completed. The connection listener is removed before disconnect,
     * so the resulting close states are not delivered to onConnectionStateChange. Quitting the
     * looper drops any retry task still queued.
     */
    private synchronized void closeChannel() {
        Logger.debugTagged(TAG, "channel close begin");
        if (isOpen == false) {
            return;
        }
        channelRegister.stop();
        heartbeatManager.stop();
        channelDataHandleProxy.stop();
        unregisterDaemonTasks();
        unRegisterNetworkChangeListener(context);
        connection.removeConnectionListener(this);
        connection.disconnect();
        // Only listeners still registered hear channel_close; close() clears them before calling
        // here.
        changeState("channel_close");
        WakeLockHelper.getInstance().releaseAll();
        isOpen = false;
        if (asyncHandler != null) {
            asyncHandler.getLooper().quit();
            asyncHandler = null;
        }
        Logger.debugTagged(TAG, "channel close end");
    }

    /**
     * Starts a new HandlerThread; its looper runs the retry tasks queued by retryConnectSocket.
     */
    private void prepareAsyncHandler() {
        HandlerThread handlerThread = new HandlerThread("socket_channel");
        handlerThread.start();
        asyncHandler = new Handler(handlerThread.getLooper());
    }

    private void registerChannel() {
        channelRegister.postRegister();
    }

    private void registerDaemonTasks() {
        Logger.debugTagged(TAG, "registerDaemonTasks");
        //注册生命周期任务
        daemonTask.startAppActiveDaemonTask(sendHeartbeatOnceTask);
        daemonTask.startScreenOnDaemonTask(sendHeartbeatOnceTask);
    }

    /**
     * The flag lets unRegisterNetworkChangeListener unregister only once. Re-arming firstRegister
     * makes the receiver skip the first broadcast after this registration.
     */
    private void registerNetworkChangeListener(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(999);//取最高优先级
        context.registerReceiver(netReceiver, filter);
        networkBroadcastRegister = true;
        firstRegister = true;
    }

    /**
     * Ignored once the channel or the manager is closed. Otherwise it pauses sending and
     * receiving, reports channel_suspended and replaces any pending task, so at most one is
     * queued. With a network, the task reconnects after connectionRetry's delay. Without one, it
     * only disconnects at once and leaves reconnection to the network receiver.
     */
    private synchronized void retryConnectSocket() {
        if ("channel_close".equals(channelState) || "channel_manager_close".equals(channelState)) {
            return;
        }
        Logger.debugTagged(TAG, "channel retry connect socket begin");
        if (asyncHandler == null) {
            prepareAsyncHandler();
        }
        channelDataHandleProxy.pauseSend();
        channelDataHandleProxy.pauseRev();
        changeState("channel_suspended");
        // Cancelling the previous task keeps repeated failures from stacking several reconnects on
        // the handler.
        if (connectRetryTask != null) {
            asyncHandler.removeCallbacks(connectRetryTask);
        }
        if (NetworkUtil.isNetworkConnected(context)) {
            Logger.debugTagged(TAG, "channel retry connect socket, retry time:" + connectionRetry.getRetryTime());
            connectRetryTask = new Runnable() {
                @Override
                public void run() {
                    // A connect already in progress will report its own result, so this attempt is
                    // dropped.
                    if (connection.isConnecting()) {
                        return;
                    }
                    Logger.debugTagged(TAG, "channel retry task begin");
                    // Checked again because the network may have dropped between scheduling and
                    // running.
                    if (NetworkUtil.isNetworkConnected(context)) {
                        Logger.debugTagged(TAG, "channel retry connect socket reconnect");
                        connection.reconnect();
                        // reconnect blocks this handler thread until the connect attempt ends;
                        // only then is the retry counted.
                        connectionRetry.recordRetry();
                    } else {
                        Logger.debugTagged(TAG, "channel retry connect socket disconnect");
                        connection.disconnect();
                    }

                    Logger.debugTagged(TAG, "channel retry task end");
                    connectRetryTask = null;
                }
            };
            asyncHandler.postDelayed(connectRetryTask, connectionRetry.getRetryTime());

        } else {
            connectRetryTask = new Runnable() {
                @Override
                public void run() {
                    Logger.debugTagged(TAG, "channel retry connect socket disconnect");
                    connection.disconnect();
                }
            };
            asyncHandler.post(connectRetryTask);
        }
        Logger.debugTagged(TAG, "channel retry connect socket end");
    }

    private void unRegisterNetworkChangeListener(Context context) {
        if (networkBroadcastRegister) {
            context.unregisterReceiver(netReceiver);
            networkBroadcastRegister = false;
        }
    }

    /**
     * 注销
     */
    private void unregisterDaemonTasks() {
        Logger.debugTagged(TAG, "unregisterDaemonTasks");
        daemonTask.stop();
    }

    /**
     * 注册channel 状态监听
     */
    public void addChannelStateListener(ChannelStateListener listener) {
        addChannelStateListener(listener, false);
    }

    /**
     * A null listener is ignored and duplicates are added once. With triggerNow, the current state
     * goes to this listener alone, through the same asynchronous dispatcher.
     */
    public void addChannelStateListener(ChannelStateListener listener, boolean triggerNow) {
        if (listener == null) {
            return;
        }
        synchronized (channelStateListeners) {
            if (!channelStateListeners.contains(listener)) {
                channelStateListeners.add(listener);
            }
        }
        if (triggerNow) {
            listenersDispatcher.dispatch(listener, getChannelState());
        }
    }

    /**
     * 注册连接状态监听
     */
    public void addConnectionListener(ConnectionStateListener listener) {
        connection.addConnectionListener(listener);
    }

    public void addConnectionListener(ConnectionStateListener listener, boolean triggerNow) {
        connection.addConnectionListener(listener, triggerNow);
    }

    /**
     * 注册一个接收器
     *
     * @param protocolName 约定监听策略的字符串，多个接收器可以监听同一协议,接收到协议时，收到所有注册接收器对象
     * @param listener     接收器对象
     */
    @Override
    public void addDataReceiveListener(String protocolName, @NonNull SocketDataReceiveListener listener) {
        channelDataHandleProxy.addDataReceiveListener(protocolName, listener);
    }

    @Override
    public void addRequest(@NonNull Protocol request) {
        // isClose covers both the closed and the error states. A request arriving then, with the
        // network up, starts a retry with a reset delay; the request is handed to the proxy in
        // either case.
        if (connection.isClose() && NetworkUtil.isNetworkConnected(context)) {
            Logger.debugTagged(TAG, "add request and retry connect");
            connectionRetry.reset();
            retryConnectSocket();
        }
        channelDataHandleProxy.addRequest(request);
    }

    /**
     * Clears channel listeners, the proxy and connection listeners before closing, so
     * channel_close and channel_manager_close reach no listener. Unlike closeChannel, this ends in
     * channel_manager_close, where retryConnectSocket ignores calls.
     */
    public synchronized void close() {
        channelStateListeners.clear();
        channelDataHandleProxy.clear();
        connection.clearConnectionListener();
        closeChannel();
        changeState("channel_manager_close");
    }

    /**
     * 获取当前Channel的状态
     */
    public String getChannelState() {
        return channelState;
    }

    /**
     * call channel state and connection state from user
     * the net state maybe change in callback of #onConnectionStateChange() ,because of event dispatch by another thread.
     */
    public boolean isActive() {
        // Both checks are needed. Connection states reach this class asynchronously, so the
        // channel can still read channel_running briefly after the socket has failed.
        return "channel_running".equals(channelState)
                && "socket_connected".equals(connection.getConnectionState());
    }

    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnect() {
        return NetworkUtil.isNetworkConnected(context);
    }

    @Override
    public void onConnectionStateChange(String state) {
        // Runs on the connection's dispatcher, not on the thread that changed the state. A wake
        // lock is held from connecting until connected, error or close.
        if ("socket_connecting".equals(state)) {//正在连接
            Logger.debugTagged(TAG, "on connection connecting");
            WakeLockHelper.getInstance().acquire(context);
        } else if ("socket_connected".equals(state)) {//连接成功
            Logger.debugTagged(TAG, "on connection connected");
            WakeLockHelper.getInstance().release();
            channelDataHandleProxy.startWithConnection(connection);
            //Channel的状态依赖于回执,所以此处用resume进行部分恢复
            channelDataHandleProxy.resumeRev();
            //执行注册流程
            registerChannel();
        } else if ("socket_connect_err".equals(state)) {//连接失败
            Logger.debugTagged(TAG, "on connection error");
            WakeLockHelper.getInstance().release();
            // Only errors start a retry here. Closes come from disconnect calls this class makes
            // itself, on close or inside a retry task.
            retryConnectSocket();
        } else if ("socket_connect_close".equals(state)) {
            Logger.debugTagged(TAG, "on connection close");
            // Traffic is paused and registration and heartbeat stopped, so nothing runs against
            // the closed socket; a later connected event restarts them.
            channelDataHandleProxy.pauseSend();
            channelDataHandleProxy.pauseRev();
            channelRegister.stop();
            heartbeatManager.stop();
            WakeLockHelper.getInstance().release();
        }
    }

    /**
     * 连续发送心跳包并且无回执,判断链路闭塞,关闭当前链路
     */
    @Override
    public void onFailed() {
        // Heartbeat loss is treated like a connection error. The retry task's reconnect
        // disconnects the still-connected socket before connecting again.
        Logger.debugTagged(TAG, "on heartbeat failed");
        retryConnectSocket();
    }

    /**
     * 注册失败
     */
    @Override
    public void onRegisterFailed() {
        Logger.debugTagged(TAG, "on register failed");
        retryConnectSocket();
    }

    /**
     * 注册成功之后的回调，此时可以可以进行协议收发和clone
     */
    @Override
    public void onRegisterSuccess() {
        //完成部分恢复
        channelDataHandleProxy.resumeSend();
        //启动心跳
        heartbeatManager.start();
        // channel_running is set only here, after sending has resumed and the heartbeat has
        // started; sendHeartbeatOnceTask and isActive depend on it.
        changeState("channel_running");
        // A completed registration resets the retry delay, so the next failure starts again from a
        // reset ConnectionRetry.
        connectionRetry.reset();
        Logger.debugTagged(TAG, "on register success");
    }

    /**
     * 启动当前链路
     */
    public synchronized void open() {
        Logger.debugTagged(TAG, "channel open begin");
        // A second open is ignored; restart() closes first so that this check passes.
        if (isOpen == true) {
            return;
        }

        // Without an address, the state and isOpen are left untouched, so a later open after
        // setHostAddress can still succeed.
        if (hostAddress == null) {
            Logger.debugTagged(TAG, "host address is null");
            return;
        }
        changeState("channel_start");
        connection.setHost(hostAddress.getIp()).setHostPort(hostAddress.getPort());
        connection.addConnectionListener(this);
        registerNetworkChangeListener(context);
        registerDaemonTasks();
        // connect() runs on the calling thread and can block for up to the connection's 5000 ms
        // timeout. Without a network, the channel waits suspended until the network receiver
        // retries.
        if (NetworkUtil.isNetworkConnected(context)) {
            Logger.debugTagged(TAG, "channel open connect");
            connection.connect();
        } else {
            Logger.debugTagged(TAG, "channel open suspended");
            changeState("channel_suspended");
        }
        prepareAsyncHandler();
        connectionRetry.reset();
        isOpen = true;
    }

    public void removeChannelStateListener(ChannelStateListener listener) {
        synchronized (channelStateListeners) {
            if (channelStateListeners.contains(listener)) {
                channelStateListeners.remove(listener);
            }
        }
    }

    public void removeConnectionListener(ConnectionStateListener listener) {
        connection.removeConnectionListener(listener);
    }

    @Override
    public void removeDataReceiveListener(SocketDataReceiveListener listener) {
        channelDataHandleProxy.removeDataReceiveListener(listener);
    }

    @Override
    public void removeDataReceiveListenersByKey(String keyOfListener) {
        channelDataHandleProxy.removeDataReceiveListenersByKey(keyOfListener);
    }

    @Override
    public boolean removeRequest(@NonNull Protocol protocol) {
        return channelDataHandleProxy.removeRequest(protocol);
    }


    /**
     * 重启channel
     */
    public void restart() {
        Logger.debugTagged(TAG, "channel restart");
        // Calls closeChannel rather than close, so caller-registered listeners survive the
        // restart; open() still needs hostAddress to be set.
        closeChannel();
        open();
    }

    /***
     * 同步发送，发送时，会等待发送完成或失败后，才返回
     * 此方法非协议栈标准发送方式，应用谨慎使用此方法
     * @param protocol
     */
    @Override
    public boolean sendRequestSync(@NonNull Protocol protocol) throws IOException {
        return channelDataHandleProxy.sendRequestSync(protocol);
    }

    /**
     * Read only by open(), so a channel that is already open keeps its current host until
     * restart().
     */
    public void setHostAddress(HostAddress hostAddress) {
        this.hostAddress = hostAddress;
    }
}
