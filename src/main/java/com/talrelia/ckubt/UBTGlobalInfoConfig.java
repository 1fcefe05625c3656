/*
 * Holds caller-supplied settings that the recorder reads when it builds each record. Setters
 * return this, so calls can be chained. source, userID and userPhone fill the service name and
 * user fields, and every glbConfig entry is copied into each record's condition map.
 */
package com.talrelia.ckubt;

import java.util.HashMap;
import java.util.Map;

/**
 * Global config for UBT info
 * <p>
 * 全局配置，一次配置多次应用
 */

public class UBTGlobalInfoConfig {

    private String ssid;
    /**
     * Copied into each record's conditions by the recorder.
     */
    private String userPhone; //用户手机号，可选
    private String userGuid; //可选
    private String utmSource; //可选
    private String userID;
    /**
     * Used as the prefix of the service name and as the log source in each record.
     */
    private String source;

    /**
     * Copied into every record's conditions before the per-event params, which win on a key clash.
     * getGlbConfig returns this same map, so callers can change it directly.
     */
    private Map<String, String> glbConfig = new HashMap<>();


    public Map<String, String> getGlbConfig() {
        return glbConfig;
    }

    public String getSsid() {
        return ssid;
    }

    public UBTGlobalInfoConfig setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public UBTGlobalInfoConfig setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public UBTGlobalInfoConfig setUserGuid(String userGuid) {
        this.userGuid = userGuid;
        return this;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public UBTGlobalInfoConfig setUtmSource(String utmSource) {
        this.utmSource = utmSource;
        return this;
    }

    public String getUserID() {
        return userID;
    }

    public UBTGlobalInfoConfig setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public String getSource() {
        return source;
    }

    public UBTGlobalInfoConfig setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * @param code cityCode
     * @return
     * @deprecated 用户所在城市cityCode
     */
    @Deprecated
    public UBTGlobalInfoConfig setBoscitycode(String code) {
        // Each deprecated city setter only stores its value under a fixed key in glbConfig, just
        // as setGlobalConfig would with that key.
        glbConfig.put("boscitycode", code);
        return this;
    }

    /**
     * @param guid 城市guid
     * @return
     * @deprecated 用户所在城市cityguid
     */
    @Deprecated
    public UBTGlobalInfoConfig setBoscityguid(String guid) {
        glbConfig.put("boscityguid", guid);
        return this;
    }

    /**
     * @param cityName  cityName
     * @deprecated 用户所在城市cityname
     */
    @Deprecated
    public UBTGlobalInfoConfig setBoscityname(String cityName) {
        glbConfig.put("boscityname", cityName);
        return this;
    }

    /**
     * @param userAdCode adcode
     * @return
     * @deprecated 用户切换的城市adcode
     */
    @Deprecated
    public UBTGlobalInfoConfig setUseradcode(String userAdCode) {
        glbConfig.put("useradcode", userAdCode);
        return this;
    }

    /**
     * @param userCityCode cityCode
     * @return
     * @deprecated 用户所在城市cityCode
     */
    @Deprecated
    public UBTGlobalInfoConfig setUsercitycode(String userCityCode) {
        glbConfig.put("usercitycode", userCityCode);
        return this;
    }

    /**
     * @param useCityName cityName
     * @return
     * @deprecated 用户切换的城市cityname
     */
    @Deprecated
    public UBTGlobalInfoConfig setUsercityname(String useCityName) {
        glbConfig.put("usercityname", useCityName);
        return this;
    }

    /**
     * @param key
     * @param value
     * @return
     */
    public UBTGlobalInfoConfig setGlobalConfig(String key, String value){
        // A later call with the same key replaces the earlier value; HashMap also accepts null
        // keys and values.
        this.glbConfig.put(key, value);
        return this;
    }


}
