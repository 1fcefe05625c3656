package com.talrelia.cknetworking.tcp.channel;

/**
 * States: socket_connecting, socket_connected, socket_connect_err, socket_connect_closeing,
 * socket_connect_close.
 */
public interface ConnectionStateListener {

    void onConnectionStateChange(String state);
}
