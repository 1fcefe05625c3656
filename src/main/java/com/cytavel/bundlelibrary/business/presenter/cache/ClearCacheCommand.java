/*
 * Wipes every client-side cache and stored user state in one pass of run(): first the CacheManager
 * cache cleaner, then the WebView databases and cache files, then each data cleaner step, then the
 * last_refresh_time_new preferences. Only after all of these return does it send the clear-cache
 * broadcast and post onCleared to the listener through the inherited mainThread.
 */
package com.cytavel.bundlelibrary.business.presenter.cache;

import android.content.Context;
import android.content.Intent;

import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.basebundle.utils.FileUtils;
import com.cytavel.cache.manager.CacheManager;
import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;

import java.io.File;

/**
 * Clears caches, stored account and user data, refresh times and WebView storage, broadcasts
 * "com.cytavel.clear.cache", then reports to the listener.
 */
public class ClearCacheCommand extends AbstractIOCommand implements ClearCacheContract {

    /**
     * May be null, as ResetCommand passes it; then no completion callback is posted.
     */
    private ClearCacheListener listener;

    public ClearCacheCommand(Context context, ClearCacheListener clearCacheListener) {
        super(context);
        this.listener = clearCacheListener;
    }

    @Override
    public void run() {

        CacheManager.getInstance().getCacheCleaner().clearAllCache();

        CacheManager.getInstance().getCacheCleaner().clearLocalCache();

        clearWebViewData(context);

        CacheManager.getInstance().getDataCleaner().clearAccountData();

        CacheManager.getInstance().getDataCleaner().clearAppData();

        CacheManager.getInstance().getDataCleaner().clearDataCache();

        CacheManager.getInstance().getDataCleaner().clearBusinessCache();

        CacheManager.getInstance().getDataCleaner().clearUserInfo();

        CacheManager.getInstance().getDataCleaner().clearImageCache();

        CacheManager.getInstance().getDataCleaner().clearCustomFileViews();

        CacheManager.getInstance().getDataCleaner().resetRefreshTime();

        // The last_refresh_time_new preference file is cleared in addition to the data cleaner's
        // own refresh-time reset.
        PreferenceHelper.getInstance(context, "last_refresh_time_new").clear2();

        Intent intent = new Intent("com.cytavel.clear.cache");
        // Sent only after every clearing step has returned, so a receiver of this action sees the
        // data already gone.
        context.sendBroadcast(intent);

        if (listener != null) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCleared();
                }
            });
        }
    }

    private void clearWebViewData(Context context) {
        try {
            // deleteDatabase returns false when a database does not exist; any exception is
            // printed, and the file cleanup below still runs.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String path = context.getCacheDir().getAbsolutePath();
        FileUtils.deleteFile(new File(path + "/webviewCache"));
        // The webviewCache folder is deleted first, then the whole cache directory path.
        FileUtils.deleteFile(path);
    }

}
