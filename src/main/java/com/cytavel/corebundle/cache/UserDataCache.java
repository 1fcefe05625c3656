/*
 * Keeps one YTaxiUserData under the global key KEY_CACHE_USER_DATA. Reads never return null and
 * fall back to a default object; saving null is ignored, while clearing writes null.
 */
package com.cytavel.corebundle.cache;

import com.cytavel.corebundle.cache.model.YTaxiUserData;

public class UserDataCache {
    public static YTaxiUserData getUserData() {
        YTaxiUserData userData = KeyValueCache.INSTANCE.get("KEY_CACHE_USER_DATA");
        return userData == null ? new YTaxiUserData() : userData;
    }

    public static void saveUserData(YTaxiUserData userData) {
        if (userData != null) {
            KeyValueCache.INSTANCE.put("KEY_CACHE_USER_DATA", userData);
        }

    }

    public static void clearUserData() {
        KeyValueCache.INSTANCE.put("KEY_CACHE_USER_DATA", null);
    }
}
