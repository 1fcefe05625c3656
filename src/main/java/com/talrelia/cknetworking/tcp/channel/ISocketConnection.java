package com.talrelia.cknetworking.tcp.channel;

import java.io.IOException;

/**
 * One socket: connect, read bytes, write frames.
 */
public interface ISocketConnection {

    void connect();

    void disconnect();

    int readData(byte[] buffer, int byteOffset, int byteCount) throws IOException;

    void writeData(byte[] data) throws IOException;
}
