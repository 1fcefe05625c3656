package com.talrelia.cknetworking.data;

import android.text.TextUtils;

/**
 * What the long connection sends in every request header: app identity (system code, source id,
 * version, client id) and the logged-in user (token, user id).
 */
public final class ConnectionInfo {

    /**
     * Body encoding written in each request: 1 = encrypted with the user's encryptor.
     */
    public static final int ENCODING_ENCRYPT = 1;
    /**
     * Body compression written in each request: 0 = none.
     */
    public static final int COMPRESSION_NONE = 0;

    private volatile String systemCode;
    private volatile String sourceId;
    private volatile int clientVersion;
    private volatile String clientId;
    private volatile String accessToken;
    private volatile String userId;
    private int encoding = ENCODING_ENCRYPT;
    private int compression = COMPRESSION_NONE;

    private ConnectionInfo() {
    }

    public static ConnectionInfo getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final ConnectionInfo INSTANCE = new ConnectionInfo();
    }

    /**
     * Ready when the app identity and a logged-in user are both known.
     */
    public boolean isReady() {
        return !TextUtils.isEmpty(systemCode) && !TextUtils.isEmpty(sourceId)
                && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId);
    }

    /**
     * Forgets the user (on stop); the app identity stays.
     */
    public void clearUserInfo() {
        accessToken = null;
        userId = null;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getCompression() {
        return compression;
    }
}
