/*
 * A single instance holds two cleaners. Each cleaner method deletes one folder or clears one named
 * preferences file. All of them get the application context from YTaxiGlobal at the time of the
 * call, so that global must be set before any cleaner is used.
 */
package com.cytavel.cache.manager;

import android.content.Context;

import com.cytavel.basebundle.YTaxiGlobal;
import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.basebundle.utils.FileUtils;
import com.cytavel.corebundle.cache.UserDataCache;

import java.io.File;

/**
 * The app's stores, each cleared by its own call; ClearCacheCommand runs them all.
 */
public class CacheManager {
    /**
     * Created eagerly when the class loads; the cleaners are created with it and are shared by all
     * callers.
     */
    private static final CacheManager instance = new CacheManager();

    private final CacheCleaner cacheCleaner = new CacheCleaner();
    private final DataCleaner dataCleaner = new DataCleaner();

    public static CacheManager getInstance() {
        return instance;
    }

    public CacheCleaner getCacheCleaner() {
        return cacheCleaner;
    }

    public DataCleaner getDataCleaner() {
        return dataCleaner;
    }

    private static Context context() {
        return YTaxiGlobal.instance.getApplicationContext();
    }

    /**
     * Clears the preferences file stored under the given name, through PreferenceHelper.
     */
    private static void clearPrefs(String name) {
        PreferenceHelper.getInstance(context(), name).clear2();
    }

    public static class CacheCleaner {
        /** The app's internal cache folder. */
        public void clearAllCache() {
            FileUtils.deleteFile(context().getCacheDir());
        }

        /** The app's cache folder on external storage. */
        public void clearLocalCache() {
            // Android returns null here when external storage is not available, and then nothing
            // is deleted.
            File dir = context().getExternalCacheDir();
            if (dir != null) {
                FileUtils.deleteFile(dir);
            }
        }
    }

    public static class DataCleaner {
        /**
         * Has the same effect as clearUserInfo: both clear UserDataCache.
         */
        public void clearAccountData() {
            UserDataCache.clearUserData();
        }

        public void clearAppData() {
            clearPrefs("sp_hello_bike_app");
        }

        public void clearDataCache() {
            clearPrefs("CytaVel");
        }

        public void clearBusinessCache() {
            clearPrefs("sp_last_location_city");
        }

        public void clearUserInfo() {
            UserDataCache.clearUserData();
        }

        public void clearImageCache() {
            // This folder sits inside the internal cache folder, so clearAllCache removes it too.
            FileUtils.deleteFile(new File(context().getCacheDir(), "image_manager_disk_cache"));
        }

        public void clearCustomFileViews() {
            // Context.getDir creates the private folder if it does not exist, and the folder is
            // then deleted.
            FileUtils.deleteFile(context().getDir("custom_file_views", Context.MODE_PRIVATE));
        }

        public void resetRefreshTime() {
            clearPrefs("refresh_time");
        }
    }
}
