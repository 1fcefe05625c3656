/*
 * Immutable host and port of the long connection server, compared by value: two instances with the
 * same host and port are equal and hash alike.
 */
package com.talrelia.cknetworking.data;

import android.text.TextUtils;

/**
 * Host (domain or ip) and port of the long connection server.
 */
public class HostAddress {

    private final String ip;
    private final int port;

    public HostAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    /**
     * The address is unusable when the host is null or empty, or the port is zero or negative.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(ip) || port <= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HostAddress)) {
            return false;
        }
        HostAddress other = (HostAddress) o;
        return port == other.port && TextUtils.equals(ip, other.ip);
    }

    @Override
    public int hashCode() {
        // Example: a null host with port 80 gives the hash 31 * 0 + 80 = 80.
        return 31 * (ip == null ? 0 : ip.hashCode()) + port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
