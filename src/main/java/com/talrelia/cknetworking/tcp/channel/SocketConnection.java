/*
 * Wraps one blocking java.net.Socket as a connection with string states for closed, connecting,
 * connected, error and closing. connect and disconnect move between these states under the
 * object's monitor. readData and writeData switch to the error state when they fail, unless a
 * close is under way. Each state change is handed to registered ConnectionStateListener objects
 * through an asynchronous dispatcher, and outgoing messages are written as a length prefix
 * followed by the payload.
 */
package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.cknetworking.utils.AsyncDispatcher;
import com.talrelia.cknetworking.utils.ByteUtil;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

public final class SocketConnection implements ISocketConnection {
    private static final String TAG = "SocketConnection";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes; checkReadLengthAvailable rejects a length equal to this
     * value as well as larger ones.
     */
    private static final int MAX_BODY_LENGTH = 10 * 1024 * 1024;
    private final List<ConnectionStateListener> listeners = Collections.synchronizedList(new ArrayList<ConnectionStateListener>());
    private String connectionState = "socket_connect_close";
    private AsyncDispatcher<String, ConnectionStateListener> listenersDispatcher = new AsyncDispatcher<String, ConnectionStateListener>("socket_connection") {
        @Override
        protected void doDispatch(ConnectionStateListener listener, String state) {
            try {
                listener.onConnectionStateChange(state);
            } catch (Exception e) {
                Logger.debugWithThrowable(TAG, "error on socket connection state change", e);
                UBTRecordHelper.recordException(e);
            }
        }
    };
    /**
     * Milliseconds passed to Socket.connect, so a connect attempt blocks for at most 5000 ms.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private Socket socket;
    private String host;
    private int hostPort;

    /**
     * The state is stored before listeners are notified, so getConnectionState and isConnected
     * already reflect it. Dispatch happens while the list is locked.
     */
    private void changeState(String state) {
        this.connectionState = state;
        Logger.debugTagged(TAG, "change connection state: " + state);
        UBTRecordHelper.recordDebug(UBTEventConfig.CONNECTION_CHANGE_STATE, new String[]{"state", state});
        synchronized (listeners) {
            for (ConnectionStateListener listener : listeners) {
                listenersDispatcher.dispatch(listener, state);
            }
        }
    }

    /**
     * 用于在异常时改变状态，判断了当前状态，如果已经是关闭状态，则不改变
     */
    private void changeStateOnError() {
        // Failures raised while disconnect is shutting the socket down keep the closing or closed
        // state. A deliberate close therefore never reports socket_connect_err, the state that
        // makes the channel manager retry.
        if ("socket_connect_closeing".equals(connectionState)
                || "socket_connect_close".equals(connectionState)) {
            return;
        }
        changeState("socket_connect_err");
    }

    private void checkConnectState() {
        // The state string is checked as well as the socket, so a socket left over in the error
        // state is refused.
        if (socket == null || !isConnected()) {
            throw new IllegalStateException("socket is not connected!");
        }
    }

    public void addConnectionListener(ConnectionStateListener listener) {
        addConnectionListener(listener, false);
    }

    public void addConnectionListener(ConnectionStateListener listener, boolean triggerNow) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        if (triggerNow) {
            listenersDispatcher.dispatch(listener, getConnectionState());
        }
    }

    /**
     * Example: a readLen of 10485760 returns false and moves the connection to the error state,
     * while 10485759 returns true.
     */
    public boolean checkReadLengthAvailable(long readLen) {
        if (readLen >= MAX_BODY_LENGTH) {
            Logger.error(TAG, "Tcp body length is more than 10m!!");
            changeStateOnError();
            return false;
        }
        return true;
    }

    public void clearConnectionListener() {
        listeners.clear();
    }


    @Override
    public synchronized void connect() {
        // Only the closed, error and closing states may start a connect. Any old socket is closed
        // quietly first, which matters after an error because disconnect skips every state but
        // connected. A failure sets socket_connect_err and returns without throwing.
        if ("socket_connecting".equals(connectionState) || "socket_connected".equals(connectionState)) {
            return;
        }
        changeState("socket_connecting");
        try {
            Logger.debugTagged(TAG, "connect begin");
            UBTRecordHelper.recordDebug(UBTEventConfig.CONNECT_START, new String[]{"host", host, "port", String.valueOf(hostPort)});
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
            socket = SocketFactory.getDefault().createSocket();
            InetSocketAddress address = new InetSocketAddress(host, hostPort);
            socket.connect(address, CONNECT_TIMEOUT);
            UBTRecordHelper.recordDebug(UBTEventConfig.CONNECT_SUCCESS);
            Logger.debugTagged(TAG, "connect success");
        } catch (Exception e) {
            Logger.errorTagged(TAG, "connect error", e);
            UBTRecordHelper.recordDebug(UBTEventConfig.CONNECT_FAILED, new String[]{"failed reason", e.getLocalizedMessage()});
            changeState("socket_connect_err");
            return;
        }
        // Reached only after Socket.connect succeeded within the timeout.
        changeState("socket_connected");
    }

    @Override
    public synchronized void disconnect() {
        // Acts only on a connected socket. Each shutdown and close step swallows its own failure
        // so the later steps still run. socket is nulled only when close succeeds, and the state
        // ends in socket_connect_close.
        if (!"socket_connected".equals(connectionState)) {
            return;
        }
        changeState("socket_connect_closeing");
        if (socket != null) {
            Logger.debugTagged(TAG, "disconnect begin");
            try {
                socket.shutdownOutput();
            } catch (Exception e) {
            }
            try {
                socket.shutdownInput();
            } catch (Exception e) {
            }
            try {
                socket.getOutputStream().close();
            } catch (Exception e) {
            }
            try {
                socket.getInputStream().close();
            } catch (Exception e) {
            }

            try {
                socket.close();
                socket = null;
                Logger.debugTagged(TAG, "disconnect success");
            } catch (IOException e) {
                UBTRecordHelper.recordException(e);
                Logger.error(TAG, "disconnect error" + e.getLocalizedMessage());
            }
        }
        changeState("socket_connect_close");
    }


    public String getConnectionState() {
        return this.connectionState;
    }

    /**
     * 判断链路状态是否已关闭
     */
    public boolean isClose() {
        // The error state counts as closed, while the closing state does not.
        return "socket_connect_close".equals(getConnectionState()) ||
                "socket_connect_err".equals(getConnectionState());
    }

    public boolean isConnected() {
        return "socket_connected".equals(connectionState);
    }

    /**
     * Connecting
     */
    public boolean isConnecting() {
        return "socket_connecting".equals(connectionState);
    }

    @Override
    public int readData(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Not synchronized, so a read can block while writeData or disconnect holds the monitor.
        // It returns InputStream.read's count, -1 at end of stream, without changing state.
        // Failures, including the IllegalStateException from checkConnectState, set the error
        // state and are rethrown.
        Logger.debugTagged(TAG, "read data begin");
        try {
            checkConnectState();
            int readLen = socket.getInputStream().read(buffer, byteOffset, byteCount);
            return readLen;
        } catch (IOException e) {
            Logger.error(TAG, "read data error " + e.getLocalizedMessage());
            changeStateOnError();
            UBTRecordHelper.recordException(e);
            throw e;
        } catch (Exception e) {
            Logger.error(TAG, "read data error " + e.getLocalizedMessage());
            changeStateOnError();
            UBTRecordHelper.recordException(e);
            throw e;
        }
    }

    /**
     * Runs disconnect and then connect under one hold of the monitor, so no other connect,
     * disconnect or write can run between them.
     */
    public synchronized void reconnect() {
        Logger.debugTagged(TAG, "connection reconnect");
        disconnect();
        connect();
    }

    public void removeConnectionListener(ConnectionStateListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public SocketConnection setHost(String host) {
        this.host = host;
        return this;
    }

    public SocketConnection setHostPort(int port) {
        this.hostPort = port;
        return this;
    }

    @Override
    public synchronized void writeData(byte[] data) throws IOException {
        // Synchronized so one message's length prefix and payload are not interleaved with another
        // writer's bytes. The prefix is ByteUtil.longToBytes of the payload length.
        Logger.debugTagged(TAG, "write begin");
        try {
            checkConnectState();
            //写长度
            byte[] sendBytes = ByteUtil.longToBytes(data.length);
            socket.getOutputStream().write(sendBytes);
            //写数据
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            Logger.debugTagged(TAG, "write end true");
        } catch (IOException e) {
            Logger.error(TAG, "write error " + e.getLocalizedMessage());
            changeStateOnError();
            UBTRecordHelper.recordException(e);
            throw e;
        } catch (Exception e) {
            Logger.error(TAG, "write error " + e.getLocalizedMessage());
            changeStateOnError();
            UBTRecordHelper.recordException(e);
            throw e;
        }

    }
}
