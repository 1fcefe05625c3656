package com.talrelia.cknetworking.tcp;

import android.support.annotation.NonNull;

import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;

/**
 * Creates requests over the long connection.
 */
public class ApiTcpClient {

    /**
     * Used when the caller gives no timeout (0 or less).
     */
    public static final long DEFAULT_TIMEOUT = 10 * 1000L;

    private final SocketChannelManager channel;

    public ApiTcpClient(@NonNull SocketChannelManager channel) {
        this.channel = channel;
    }

    public IRequestTask createRequest(String serviceCode, String body, long timeout, int retryCount) {
        return new TcpRequestTask(channel, serviceCode, body, timeout > 0 ? timeout : DEFAULT_TIMEOUT, retryCount);
    }
}
