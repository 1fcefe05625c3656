package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.protocol.Protocol;

import java.io.IOException;

/**
 * A long connection channel: queued and direct sending, and receivers per command.
 */
public interface ISocketChannel {

    /**
     * @param key the command (e.g. "0002") whose frames the listener receives
     */
    void addDataReceiveListener(String key, SocketDataReceiveListener listener);

    void removeDataReceiveListener(SocketDataReceiveListener listener);

    void removeDataReceiveListenersByKey(String key);

    void addRequest(Protocol request);

    boolean removeRequest(Protocol request);

    /**
     * Writes at once; false when there is no live connection.
     */
    boolean sendRequestSync(Protocol request) throws IOException;
}
