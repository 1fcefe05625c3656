/*
 * Flat string map of a record's context; each setter is a put under a fixed key, so the keys
 * written here sit beside any other entries.
 */
package com.talrelia.ckubt.model;

import java.util.HashMap;

/**
 * The record's context as a flat string map: the fixed app/device/user entries below, then the
 * global config and the event's own params.
 */
public class LogCondition extends HashMap<String, String> {

    /**
     * Each setter overwrites whatever an earlier put stored under the same key, and a null
     * argument stores a null value, which HashMap allows.
     */
    public void setNetwork(String network) {
        put("network", network);
    }

    public void setAppName(String appName) {
        put("appName", appName);
    }

    public void setAppVersion(String appVersion) {
        put("appVersion", appVersion);
    }

    public void setOSVersion(String osVersion) {
        put("osVersion", osVersion);
    }

    public void setDeviceModel(String deviceModel) {
        put("deviceModel", deviceModel);
    }

    public void setLogSource(String logSource) {
        put("logSource", logSource);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setUserPhone(String userPhone) {
        put("userPhone", userPhone);
    }

    public void setIemi(String iemi) {
        put("iemi", iemi);
    }

    public void setSourceIp(String sourceIp) {
        put("sourceIp", sourceIp);
    }

    /**
     * The same "actionType" key could be overwritten by a later put of event params carrying that
     * key, since a map keeps only the last value per key.
     */
    public void setActionType(String actionType) {
        put("actionType", actionType);
    }
}
