/*
 * A plain holder of start-up values: system code, channel, version code and name, and a log
 * switch. None of them is validated here; strings are null and numbers 0 until set.
 */
package com.cytavel.corebundle.net.model.data;

/**
 * What CKNetworking is initialised with at start-up (see NetworkHelper.init2). Setters chain.
 */
public class InitData {
    private String systemCode;
    private String channel;
    private int versionCode;
    private String versionName;
    /**
     * This class has a getter for this field but no setter, so a new object reports false.
     */
    private boolean hasEnableLog;

    public String getSystemCode() {
        return systemCode;
    }

    public InitData setSystemCode(String systemCode) {
        this.systemCode = systemCode;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public InitData setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Stored as given; 0 means the value was never set.
     */
    public InitData setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public InitData setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public boolean isHasEnableLog() {
        return hasEnableLog;
    }
}
