/*
 * Builds the client init request for the config API. The constructor fills all fields once from
 * the app version, channel, cached user data, last known city and area codes, device model, OS
 * release and IMEI. A random identifier is read from system.cfg, or created and written there when
 * the file is empty, so later requests send the same identifier. The response maps to
 * InitConfigData. equals, hashCode and toString cover the platform, every string field and the
 * system code held by the superclass.
 */
package com.cytavel.main.business.splash.model.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cytavel.basebundle.config.ConfigReader;
import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.net.command.callback.ApiCallback;
import com.cytavel.corebundle.net.command.callback.ApiCommand;
import com.cytavel.main.business.splash.model.entity.InitConfigData;
import com.cytavel.main.netapi.AppApiRequest;
import com.cytavel.ytaxi.utils.AppInfoUtils;
import com.talrelia.ckubt.utils.SystemUtils;

import java.util.UUID;

public class InitClientRequest extends AppApiRequest<InitConfigData> {

    /**
     * Sent as 1 unless setPlatform changes it.
     */
    private int platform = 1;

    private String identifier;

    /**
     * 当前版本
     **/
    private String appVersion;

    /**
     * 机型
     **/
    private String phoneMode;

    /**
     * 操作系统版本
     **/
    private String osVersion;

    /**
     * Filled with the channel from AppInfoUtils.getChannel.
     */
    private String sourceId;
    /**
     * Filled with the guid of the cached user data.
     */
    private String userId;

    private String imei;

    private String cityCode;

    private String adCode;

    public InitClientRequest(Context context) {
        super("client.init.getConfigData");
        // All fields are captured here, so a new instance is needed to pick up a changed user,
        // city or token.
        initData(context);

    }

    private void initData(Context context) {
        final String appVersion = AppInfoUtils.getVersionName(context);
        final String sourceId = AppInfoUtils.getChannel(context);
        // The cached user data is read here for the guid and again below for the token, so both
        // reflect the cache at construction time.
        final String userId = UserDataCache.getUserData().guid;
        final String cityCode = com.cytavel.mapbundle.LocationManager.getInstance().getLastCityCode();
        final String adCode = com.cytavel.mapbundle.LocationManager.getInstance().getLastAdCode();
        setIdentifier(getAppIdentify())
                .setAppVersion(appVersion)
                .setPhoneMode(Build.MODEL)
                .setOsVersion(Build.VERSION.RELEASE)
                .setSourceId(sourceId)
                .setImei(SystemUtils.getImei(context))
                .setUserId(userId)
                .setCityCode(cityCode)
                .setAdCode(adCode);
        // System code, forced HTTP and token are stored by the superclass, not in fields of this
        // class. The system code still takes part in equals, hashCode and toString through
        // getSystemCode.
        setSystemCode("92");
        setForceHttp(true);
        setToken(UserDataCache.getUserData().token);
    }


    @Override
    public Class<InitConfigData> getDataClazz() {
        return InitConfigData.class;
    }

    @Override
    public ApiCommand buildCmd(Context context, boolean isOnceThread, ApiCallback<InitConfigData> callback) {
        // Delegates to the superclass without changes.
        return super.buildCmd(context, isOnceThread, callback);
    }

    /**
     * Example: on a first run system.cfg reads empty. A UUID is generated, its four hyphens are
     * removed to leave a 32-character hex string, and that string is written back. Later runs read
     * the same string.
     */
    private String getAppIdentify() {
        String identify = ConfigReader.read("system.cfg");
        if (TextUtils.isEmpty(identify)) {
            identify = UUID.randomUUID().toString().replace("-", "");
            ConfigReader.write(identify, "system.cfg");
        }

        return identify;
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof InitClientRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof InitClientRequest)) {
            return false;
        }
        InitClientRequest other = (InitClientRequest) o;
        // The other object's canEqual is checked, so a subclass that narrows canEqual is never
        // equal to this class and equals stays symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        // Platform is compared as an int. The strings below use null-safe equality, where two
        // nulls count as equal.
        if (getPlatform() != other.getPlatform()) {
            return false;
        }
        String identifier = getIdentifier();
        String otherIdentifier = other.getIdentifier();
        if (identifier == null ? otherIdentifier != null : !identifier.equals(otherIdentifier)) {
            return false;
        }
        String appVersion = getAppVersion();
        String otherAppVersion = other.getAppVersion();
        if (appVersion == null ? otherAppVersion != null : !appVersion.equals(otherAppVersion)) {
            return false;
        }
        String phoneMode = getPhoneMode();
        String otherPhoneMode = other.getPhoneMode();
        if (phoneMode == null ? otherPhoneMode != null : !phoneMode.equals(otherPhoneMode)) {
            return false;
        }
        String osVersion = getOsVersion();
        String otherOsVersion = other.getOsVersion();
        if (osVersion == null ? otherOsVersion != null : !osVersion.equals(otherOsVersion)) {
            return false;
        }
        // systemCode lives in the superclass but is compared here too, after super.equals.
        String systemCode = getSystemCode();
        String otherSystemCode = other.getSystemCode();
        if (systemCode == null ? otherSystemCode != null : !systemCode.equals(otherSystemCode)) {
            return false;
        }
        String sourceId = getSourceId();
        String otherSourceId = other.getSourceId();
        if (sourceId == null ? otherSourceId != null : !sourceId.equals(otherSourceId)) {
            return false;
        }
        String userId = getUserId();
        String otherUserId = other.getUserId();
        if (userId == null ? otherUserId != null : !userId.equals(otherUserId)) {
            return false;
        }
        String imei = getImei();
        String otherImei = other.getImei();
        if (imei == null ? otherImei != null : !imei.equals(otherImei)) {
            return false;
        }
        String cityCode = getCityCode();
        String otherCityCode = other.getCityCode();
        if (cityCode == null ? otherCityCode != null : !cityCode.equals(otherCityCode)) {
            return false;
        }
        String adCode = getAdCode();
        String otherAdCode = other.getAdCode();
        if (adCode == null ? otherAdCode != null : !adCode.equals(otherAdCode)) {
            return false;
        }
        return true;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getImei() {
        return imei;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneMode() {
        return phoneMode;
    }

    public int getPlatform() {
        return platform;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's hash, with 0 for
        // null. For example, with superclass hash h, platform 1 and all ten strings null, the
        // result is ((h + 59) * 59 + 1) * 59^10, wrapping on int overflow.
        int result = (super.hashCode() + 59) * 59 + getPlatform();
        String identifier = getIdentifier();
        result = result * 59 + (identifier == null ? 0 : identifier.hashCode());
        String appVersion = getAppVersion();
        result = result * 59 + (appVersion == null ? 0 : appVersion.hashCode());
        String phoneMode = getPhoneMode();
        result = result * 59 + (phoneMode == null ? 0 : phoneMode.hashCode());
        String osVersion = getOsVersion();
        result = result * 59 + (osVersion == null ? 0 : osVersion.hashCode());
        String systemCode = getSystemCode();
        result = result * 59 + (systemCode == null ? 0 : systemCode.hashCode());
        String sourceId = getSourceId();
        result = result * 59 + (sourceId == null ? 0 : sourceId.hashCode());
        String userId = getUserId();
        result = result * 59 + (userId == null ? 0 : userId.hashCode());
        String imei = getImei();
        result = result * 59 + (imei == null ? 0 : imei.hashCode());
        String cityCode = getCityCode();
        result = result * 59 + (cityCode == null ? 0 : cityCode.hashCode());
        String adCode = getAdCode();
        return result * 59 + (adCode == null ? 0 : adCode.hashCode());
    }

    public InitClientRequest setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public InitClientRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public InitClientRequest setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public InitClientRequest setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public InitClientRequest setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public InitClientRequest setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public InitClientRequest setPhoneMode(String phoneMode) {
        this.phoneMode = phoneMode;
        return this;
    }

    /**
     * Changing the platform after construction also changes equals and hashCode results, because
     * platform takes part in both.
     */
    public InitClientRequest setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public InitClientRequest setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public InitClientRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String toString() {
        // Lists the same eleven values that equals compares, in the same order.
        return "InitClientRequest(platform=" + getPlatform() + ", identifier=" + getIdentifier() + ", appVersion="
                + getAppVersion() + ", phoneMode=" + getPhoneMode() + ", osVersion=" + getOsVersion() + ", systemCode="
                + getSystemCode() + ", sourceId=" + getSourceId() + ", userId=" + getUserId() + ", imei=" + getImei()
                + ", cityCode=" + getCityCode() + ", adCode=" + getAdCode() + ")";
    }
}
