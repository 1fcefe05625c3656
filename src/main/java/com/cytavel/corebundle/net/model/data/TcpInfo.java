/*
 * Host and port of the server. Unlike the other holders, its setters return void and cannot be
 * chained; the port is 0 until set.
 */
package com.cytavel.corebundle.net.model.data;

/**
 * Address of the long-connection server.
 */
public class TcpInfo {
    private String tcpServer;
    private int tcpPort;

    public String getTcpServer() {
        return tcpServer;
    }

    public void setTcpServer(String tcpServer) {
        this.tcpServer = tcpServer;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }
}
