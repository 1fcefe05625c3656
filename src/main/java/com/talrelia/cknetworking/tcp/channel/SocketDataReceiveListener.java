/*
 * Callback handed each received frame whose command matches the key it was added under on the
 * channel.
 */
package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.protocol.Protocol;

public interface SocketDataReceiveListener {

    void onDataReceive(Protocol protocol);
}
