/*
 * A plain holder of app name and version, OS version, phone model, the iemi value, source IP and
 * an extra UBTGlobalInfoConfig, with a getter and setter for each field and no other logic.
 */
package com.talrelia.ckubt;

/**
 * App and device facts written into every record, plus the caller's global config.
 */
class UBTGlobalInfo {

    private String appName;
    private String appVersion;
    private String osVersion;
    private String phoneModel;
    private String iemi;
    private String sourceIp;
    /**
     * Starts as an empty config, so getOtherConfig is non-null unless setOtherConfig is later
     * given null.
     */
    private UBTGlobalInfoConfig otherConfig = new UBTGlobalInfoConfig();

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getIemi() {
        return iemi;
    }

    public void setIemi(String iemi) {
        this.iemi = iemi;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public UBTGlobalInfoConfig getOtherConfig() {
        return otherConfig;
    }

    /**
     * Accepts null; getOtherConfig then returns null, so readers should check.
     */
    public void setOtherConfig(UBTGlobalInfoConfig otherConfig) {
        this.otherConfig = otherConfig;
    }
}
