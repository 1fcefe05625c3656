/*
 * A plain holder of four strings that identify the user to the long connection. There is no
 * validation or copying, and every field is null until its setter runs. NetClient.request passes
 * the object on to NetworkHelper.startSocket together with a TcpInfo.
 */
package com.cytavel.corebundle.net.model.data;

/**
 * The logged-in user's long-connection identity (see NetworkHelper.startSocket). Setters chain.
 */
public class NetData {
    private String guid;
    private String clientId;
    private String token;
    private String key;

    public String getGuid() {
        return guid;
    }

    public NetData setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public NetData setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getToken() {
        return token;
    }

    public NetData setToken(String token) {
        this.token = token;
        return this;
    }

    public String getKey() {
        return key;
    }

    public NetData setKey(String key) {
        this.key = key;
        return this;
    }
}
