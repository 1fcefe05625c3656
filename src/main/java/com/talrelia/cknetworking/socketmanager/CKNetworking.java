/*
 * Holds the process-wide networking state in one lazily created instance: a NetClient for HTTP and
 * TCP calls, the TCP host address, an encryptor factory and a single SocketChannelManager. Callers
 * set things up through init, setTcpHost, initClient and setUserInfo, then call start. start
 * records app status and sends SocketService a start intent, and the service then fetches the same
 * channel manager through getSocketChannel. Creating the channel manager, in init or
 * getSocketChannel, also gives the NetClient an ApiTcpClient over it, which TCP requests need.
 * start and restart check the environment first, and stop undoes start's work, clearing user info
 * and the encryptor.
 */
package com.talrelia.cknetworking.socketmanager;

import android.content.Context;

import com.talrelia.cknetworking.daemon.AppStatusRecorder;
import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.cknetworking.data.HostAddress;
import com.talrelia.cknetworking.executor.GTaskScheduleThread;
import com.talrelia.cknetworking.socketmanager.encrypt.DefaultEncryptorFactory;
import com.talrelia.cknetworking.socketmanager.encrypt.IEncryptor;
import com.talrelia.cknetworking.socketmanager.encrypt.IEncryptorFactory;
import com.talrelia.cknetworking.tcp.ApiTcpClient;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;
import com.talrelia.cknetworking.utils.Preconditions;
import com.cytavel.basebundle.logger.Logger;

/**
 * socket client 入口
 */
public final class CKNetworking {

    /**
     * Broadcast action and extra keys that NotifyDispatchProxy uses to publish pushed
     * notifications; receivers have to match these exact strings.
     */
    public static final class Notify {

        public static final String ACTION_TCP_NOTIFY = "com.talrelia.cksocketkit.socketmanager.action_tcp_notify";

        public static final String EXTRA_NOTIFY_CODE = "com.talrelia.cksocketkit.socketmanager.notifyCode";
        public static final String EXTRA_NOTIFY_BODY = "com.talrelia.cksocketkit.socketmanager.notifyBody";
        public static final String EXTRA_NOTIFY_USER_ID = "com.talrelia.cksocketkit.socketmanager.userId";
        public static final String EXTRA_NOTIFY_TIMESTAMP = "com.talrelia.cksocketkit.socketmanager.timestamp";
    }

    private static final String TAG = "CKNetworking";

    private NetClient client;  //网络请求入口，包含tcp和http请求
    /**
     * Set once init completes; any later init returns at once, so systemCode, sourceId and
     * appVersion keep their first values.
     */
    private boolean isInit;
    /**
     * Guards start and stop against repeated calls; volatile so reads outside the synchronized
     * methods see the latest value.
     */
    private volatile boolean isRunning;
    /**
     * Used by setUserInfo to build a new encryptor from each token and bodyKey pair.
     */
    private IEncryptorFactory encryptorFactory;

    /**
     * Null until setTcpHost runs; checkEnvironmentValid rejects a null or empty address before the
     * service is started or restarted.
     */
    private HostAddress tcpHostAddress;
    /**
     * Volatile so the double-checked creation in preSocketChannel publishes a fully built manager
     * to other threads.
     */
    private volatile SocketChannelManager socketChannelManager;

    private CKNetworking() {
        isInit = false;
        client = new NetClient();
        isRunning = false;
        encryptorFactory = new DefaultEncryptorFactory();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation run once.
     */
    private static final class SingletonHolder {

        private static final CKNetworking INSTANCE = new CKNetworking();
    }

    /**
     * Throws IllegalStateException instead of returning, so a start or restart with no host or
     * unready ConnectionInfo fails in the caller's thread before any intent is sent.
     */
    private void checkEnvironmentValid() {
        if (tcpHostAddress == null || tcpHostAddress.isEmpty()) {
            throw new IllegalStateException("set ip address first before use tcp service!");
        }
        if (!ConnectionInfo.getInstance().isReady()) {
            throw new IllegalStateException("connection info is not ready!");
        }
    }

    public static NetClient client() {
        return getInstance().getClient();
    }

    /**
     * Non-null is checked first, then only the application context is kept, because the singleton
     * and the channel manager it creates live for the whole process.
     */
    private Context getContext(Context context) {
        Context c = Preconditions.checkNotNull(context, "context can not be null!");
        return c.getApplicationContext();
    }

    public static CKNetworking getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 预先准备 SocketChannel
     */
    private void preSocketChannel(Context context) {
        // Double-checked locking on the SocketChannelManager class; the host copied here is
        // whatever setTcpHost stored so far and may be null, which is why start and restart set it
        // again.
        if (socketChannelManager == null) {
            synchronized (SocketChannelManager.class) {
                if (socketChannelManager == null) {
                    socketChannelManager = new SocketChannelManager(context);
                    socketChannelManager.setHostAddress(tcpHostAddress);
                    getClient().setApiTcpClient(new ApiTcpClient(socketChannelManager));
                }
            }
        }
    }

    private void restartTcpService(Context context) {
        Logger.debugTagged(TAG, "restart socket service");
        checkEnvironmentValid();
        // Reapplies the host so an address changed through setTcpHost after init reaches the
        // channel manager before the service restarts.
        socketChannelManager.setHostAddress(tcpHostAddress);
        SocketService.restartService(context);
    }

    private void startTcpService(Context context) {
        Logger.debugTagged(TAG, "start socket service");
        checkEnvironmentValid();
        socketChannelManager.setHostAddress(tcpHostAddress);
        SocketService.startService(context);
    }

    private void stopTcpService(Context context) {
        Logger.debugTagged(TAG, "stop socket service");
        SocketService.stopService(context);
    }

    public void enableLog(boolean enable) {
        Logger.setEnabled(enable);
    }

    public NetClient getClient() {
        return client;
    }

    /**
     * get socketChannel
     */
    SocketChannelManager getSocketChannel(Context context) {
        Context c = getContext(context);
        preSocketChannel(c);
        return socketChannelManager;
    }

    /**
     * 初始化参数
     *
     * @param systemCode
     * @param sourceId
     * @param appVersion
     */
    public void init(Context context, String systemCode, String sourceId, int appVersion) {
        // Repeated init calls are ignored, including ones with different parameters.
        if (isInit) {
            return;
        }
        ConnectionInfo.getInstance().setSystemCode(systemCode);
        ConnectionInfo.getInstance().setSourceId(sourceId);
        ConnectionInfo.getInstance().setClientVersion(appVersion);

        Context c = getContext(context);
        preSocketChannel(c);
        isInit = true;
    }

    /**
     * 初始化clientId参数
     *
     * @param clientId
     */
    public void initClient(String clientId) {
        ConnectionInfo.getInstance().setClientId(clientId);
    }

    /**
     * 判断当前地址是否有变化
     *
     * @param ipAddress
     * @param port
     */
    public boolean isTcpAddressChange(String ipAddress, int port) {
        // Equality is delegated to HostAddress; if setTcpHost was never called, tcpHostAddress is
        // null, so the comparison is false and this returns true.
        HostAddress newHost = new HostAddress(ipAddress, port);
        return !newHost.equals(tcpHostAddress);
    }

    /**
     * 重启服务
     */
    public synchronized void restart(Context context) {
        // Unlike start, this does not check isRunning, so it always marks the service running and
        // a later stop call will proceed.
        isRunning = true;
        AppStatusRecorder.getInstance().init(getContext(context));
        restartTcpService(getContext(context));
    }

    /**
     * 设置App版本
     */
    public void setAppVersion(String version) {
        getClient().setVersion(version);
    }

    /**
     * 设置域名或Ip与Port
     *
     * @param ipAddress
     * @param port
     */
    public void setTcpHost(String ipAddress, int port) {
        // Only stores the address; a running service picks it up on the next start or restart.
        tcpHostAddress = new HostAddress(ipAddress, port);
    }

    /**
     * 初始化token参数
     *
     * @param token
     * @param accountId
     * @param bodyKey
     */
    public void setUserInfo(String token, String accountId, String bodyKey) {
        ConnectionInfo.getInstance().setAccessToken(token);
        ConnectionInfo.getInstance().setUserId(accountId);
        // Each call builds a fresh encryptor that replaces the previous one for every later
        // encrypted HTTP and TCP request.
        IEncryptor encryptor = encryptorFactory.createEncryptor(token, bodyKey);
        getClient().setEncryptor(encryptor);
    }

    /**
     * 初始化参数完成socket链接
     *
     * @param context
     */
    public synchronized void start(Context context) {
        if (isRunning) {
            return;
        }
        isRunning = true;
        // If app status setup or the environment check throws, isRunning is reset so a later start
        // can try again, and the exception is rethrown.
        try {
            AppStatusRecorder.getInstance().init(getContext(context));
            startTcpService(getContext(context));
        } catch (RuntimeException e) {
            isRunning = false;
            throw e;
        }
    }

    /**
     * 关闭app 销毁资源
     *
     * @param context
     */
    public synchronized void stop(Context context) {
        // Stops the task scheduler, sends the stop intent, clears user info and the encryptor,
        // then releases app status, and only then allows a new start.
        if (!isRunning) {
            return;
        }
        GTaskScheduleThread.getInstance().stop();
        stopTcpService(getContext(context));
        ConnectionInfo.getInstance().clearUserInfo();
        getClient().setEncryptor(null);
        AppStatusRecorder.getInstance().deInit(getContext(context));
        isRunning = false;
    }
}
