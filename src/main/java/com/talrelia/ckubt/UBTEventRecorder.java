/*
 * Builds log records from UBT events and stores them as rows in a local table. The process-wide
 * singleton holds app and device details gathered by init, plus the caller's global config. Each
 * record method does nothing until init has set the context. It fills a UbtLogData with shared
 * metadata through writeCommonLogData, adds the event-specific value or stack trace, and hands the
 * result to save. save serializes the data to JSON, derives a numeric type from the log level and
 * inserts the row, logging rather than throwing any failure.
 */
package com.talrelia.ckubt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.talrelia.ckubt.database.UBTEventTable;
import com.talrelia.ckubt.event.UBTBaseEvent;
import com.talrelia.ckubt.event.UBTDebug;
import com.talrelia.ckubt.event.UBTEvent;
import com.talrelia.ckubt.event.UBTException;
import com.talrelia.ckubt.model.EntityMata;
import com.talrelia.ckubt.model.LogCondition;
import com.talrelia.ckubt.model.UbtLogData;
import com.talrelia.ckubt.utils.AppUtils;
import com.talrelia.ckubt.utils.JSONUtils;
import com.talrelia.ckubt.utils.NetworkUtil;
import com.talrelia.ckubt.utils.Preconditions;
import com.talrelia.ckubt.utils.SystemUtils;

import java.util.Date;

/**
 * Event recorder
 */

public final class UBTEventRecorder {


    private static final String TAG = "UBTEventRecorder";
    /**
     * Created once in the constructor and filled by init and config; writeCommonLogData reads it
     * for every record.
     */
    private UBTGlobalInfo ubtInfo;
    private Context context;
    /**
     * Set by init; when true, save echoes each inserted row to logcat.
     */
    private boolean enableDebug = false;

    //======================================SINGLETON===============================================
    private UBTEventRecorder() {
        this.ubtInfo = new UBTGlobalInfo();
    }

    public static UBTEventRecorder getInstance() {
        return SINGLETON.UBT_EVENT_RECORDER;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so exactly one recorder
     * is created lazily without explicit locking.
     */
    private static final class SINGLETON {
        private static final UBTEventRecorder UBT_EVENT_RECORDER = new UBTEventRecorder();
    }

    /**
     * The row is stamped with the current time and the level string. ubtType is 3 for "info", 1
     * for "debug" with a value, and 2 for "debug" without one or for "error". Any other level
     * leaves ubtType unset. Exceptions from serialization or insert are caught, so the record is
     * lost and only a logcat error remains.
     */
    private void save(String logtype, UbtLogData data) {

        try {

            UBTEventTable table = new UBTEventTable();
            table.setLog(JSONUtils.toJson(data));
            table.setLogTime(new Date());
            table.setLogLevel(logtype);


            if ("info".equals(logtype)) {
                table.setUbtType(3);
            } else if ("debug".equals(logtype)) {
                // Relies on the EntityMata that writeCommonLogData attached, with the log value
                // already copied in by the caller.
                if (data.getEntityMata().getLogValue() != null) {
                    table.setUbtType(1);
                } else {
                    table.setUbtType(2);
                }
            } else if ("error".equals(logtype)) {
                table.setUbtType(2);
            }

            table.insert();

            if (enableDebug) {
                Log.d(TAG, table.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "ubt event record error!", e);
        }
    }

    /**
     * Synchronized because the singleton is shared by all callers. If any input is null it returns
     * without touching data. The service name joins source and app name, so source "app" with app
     * name "Shop" gives "app_Shop". The network type is read at record time; the other device
     * fields come from the values captured in init.
     */
    private synchronized void writeCommonLogData(UbtLogData data, UBTBaseEvent ubtEvent) {

        if (ubtInfo == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (ubtEvent == null) {
            return;
        }

        EntityMata entityMata = new EntityMata();
        entityMata.setService(ubtInfo.getOtherConfig().getSource() + "_" + ubtInfo.getAppName());
        entityMata.setMetric(ubtEvent.getEventID());
        data.setEntityMata(entityMata);

        data.setMessage(ubtEvent.getDescription());

        LogCondition logCondition = new LogCondition();
        logCondition.setNetwork(NetworkUtil.getNetWorkTypeString(context));
        logCondition.setAppName(ubtInfo.getAppName());
        logCondition.setAppVersion(ubtInfo.getAppVersion());
        logCondition.setOSVersion(ubtInfo.getOsVersion());
        logCondition.setDeviceModel(ubtInfo.getPhoneModel());
        logCondition.setLogSource(ubtInfo.getOtherConfig().getSource());
        logCondition.setUserId(ubtInfo.getOtherConfig().getUserID());
        logCondition.setUserPhone(ubtInfo.getOtherConfig().getUserPhone());
        logCondition.setIemi(ubtInfo.getIemi());
        logCondition.setSourceIp(ubtInfo.getSourceIp());
        logCondition.setActionType(ubtEvent.getActionType());

        // Global entries go in first, so an event parameter with the same key overwrites the
        // global value.
        logCondition.putAll(ubtInfo.getOtherConfig().getGlbConfig());

        if (ubtEvent.getParams() != null) {
            logCondition.putAll(ubtEvent.getParams());
        }

        data.setCondition(logCondition);
    }

    /**
     * 设置全局配置
     *
     * @param config
     */
    public void config(UBTGlobalInfoConfig config) {
        // Replaces the config object held by ubtInfo; later records read from the new one, and
        // values set on the old object no longer apply.
        ubtInfo.setOtherConfig(config);
    }


    /**
     * 更新全局配置
     *
     * @param userId    用户id
     * @param userPhone 用户手机号
     * @param source    来源
     */
    @Deprecated
    public void config(String userId, String userPhone, String source) {
        // Changes the current config in place; glbConfig and the other fields keep their values.
        ubtInfo.getOtherConfig().setUserID(userId);
        ubtInfo.getOtherConfig().setSource(source);
        ubtInfo.getOtherConfig().setUserPhone(userPhone);
    }

    /**
     * 获取需要进行全局配置的对象
     *
     * @return 配置项
     */
    public UBTGlobalInfoConfig getUBTGlobalInfoConfig() {
        // Returns the live object, so changes made through it show up in later records.
        return ubtInfo.getOtherConfig();
    }

    public void init(Context context) {
        this.init(context, false);
    }

    /**
     * Must run before any record method, because they return early while context is null. Keeping
     * the application context means the singleton does not hold on to the component passed in. IP,
     * IMEI and version are captured once here and are not refreshed later.
     */
    public void init(Context ctx, boolean enableLogCat) {

        this.context = Preconditions.checkNotNull(ctx, "ctx can not be null!").getApplicationContext();
        this.enableDebug = enableLogCat;
        PackageInfo packageInfo = null;
        try {
            // If the package is not found, packageInfo stays null and the version falls back to a
            // fixed text below.
            packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.ubtInfo.setAppName(AppUtils.getApplicationName(ctx));
        this.ubtInfo.setAppVersion(packageInfo != null ? packageInfo.versionName : "unKnow app version");
        this.ubtInfo.setOsVersion(Build.VERSION.RELEASE);
        this.ubtInfo.setPhoneModel(Build.MODEL);
        this.ubtInfo.setIemi(SystemUtils.getImei(this.context));
        this.ubtInfo.setSourceIp(SystemUtils.getIp());
    }

    /**
     * The level comes from ubtDebug.getType(). A null value is allowed, and for the "debug" level
     * it makes save choose ubtType 2 instead of 1.
     */
    public void recordDebug(final UBTDebug ubtDebug) {

        if (context == null) {
            return;
        }

        final UbtLogData ubtLogData = new UbtLogData();
        writeCommonLogData(ubtLogData, ubtDebug);
        ubtLogData.getEntityMata().setLogValue(ubtDebug.getValue());
        save(ubtDebug.getType(), ubtLogData);

    }

    /**
     * A null value throws IllegalArgumentException, but only after init; before init the call
     * returns silently.
     */
    public void recordEvent(final UBTEvent ubtEvent) {

        if (context == null) {
            return;
        }
        if (ubtEvent.getValue() == null) {
            throw new IllegalArgumentException("missing value in ubtevent");
        }

        final UbtLogData ubtLogData = new UbtLogData();
        writeCommonLogData(ubtLogData, ubtEvent);
        ubtLogData.getEntityMata().setLogValue(ubtEvent.getValue());
        save(ubtEvent.getType(), ubtLogData);
    }


    /**
     * Stores the stack trace of the UBTException itself instead of a log value.
     */
    public void recordException(final UBTException e) {

        if (context == null) {
            return;
        }

        UbtLogData data = new UbtLogData();
        writeCommonLogData(data, e);
        data.setException(e.getStackTrace());
        save(e.getType(), data);

    }

}
