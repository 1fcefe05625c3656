/*
 * Wraps one private SharedPreferences file behind a single static helper. getInstance reuses the
 * cached helper while the requested file name matches the last one (ignoring case), and builds a
 * new helper otherwise. Writes go through apply and return the helper, so calls can be chained.
 * Reads pass the default back when no value is stored.
 */
package com.cytavel.basebundle.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceHelper{
    private SharedPreferences prefs;

    /**
     * Name of the file behind sInstance. The constructor sets it, so it tracks the latest helper
     * built.
     */
    private static String sPrefsName;

    private static PreferenceHelper sInstance;


    private PreferenceHelper(Context context,String fileName){
        sPrefsName=fileName;
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context){
        return getInstance(context, "CytaVel");
    }

    public static PreferenceHelper getInstance(Context context, String fileName){
        // Example: "Prefs" then "prefs" returns the same helper, while "Other" replaces sInstance;
        // helpers already handed out keep their old file. An empty name builds a new helper on
        // every call.
        if(TextUtils.isEmpty(fileName) || !fileName.equalsIgnoreCase(sPrefsName)) {
            sInstance = new PreferenceHelper(context,fileName);
        }
        return sInstance;
    }




    public  PreferenceHelper putString2(String key, String value){
        if(prefs!=null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a getString right after this call sees the new value.
            prefs.edit().putString(key, value).apply();
        }
        return this;
    }

    public PreferenceHelper putBoolean(String key, boolean value){
        if(prefs!=null) {
            prefs.edit().putBoolean(key, value).apply();
        }
        return this;
    }

    public String getString(String key) {
        return getString(key, null);
    }
    public void clear2() {
        if(prefs!=null) {
            prefs.edit().clear().apply();
        }
    }

    /**
     * 获取字符串参数
     *
     * @param key      key
     * @param defValue 默认值
     * @return 指定的字符串或者是默认字符串
     */
    public String getString(String key, String defValue) {
        if(prefs!=null) {
            return prefs.getString(key, defValue);
        }else{
            return defValue;
        }


    }
    /**
     * @param key     key
     * @param default_value 默认值
     * @return 布尔值
     */
    public  boolean getBoolean(String key, boolean default_value) {
        if(prefs!=null) {
            return prefs.getBoolean(key, default_value);
        }else{
            return default_value;
        }
    }
}
