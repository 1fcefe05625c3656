/*
 * Decides when stored logs are uploaded. The singleton listens for connectivity broadcasts and for
 * activity lifecycle callbacks. start triggers one upload at once; after that an upload is
 * triggered by each connectivity change and whenever an activity stops while the app is not in the
 * foreground. Each trigger starts one background thread unless one is already running. Wi-Fi
 * uploads every level, while the mobile codes upload only error logs, and only if no successful
 * upload is recorded for today. init must run before start.
 */
package com.talrelia.ckubt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.talrelia.ckubt.database.UBTLastPostDate;
import com.talrelia.ckubt.utils.DateTimeUtils;
import com.talrelia.ckubt.utils.NetworkUtil;
import com.talrelia.ckubt.utils.Preconditions;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Date;
import java.util.List;

public class UBTPostScheduler extends BroadcastReceiver
        implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "UBTPostScheduler";
    public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Volatile so the worker thread's reset to false is visible to doPost calls made on other
     * threads.
     */
    private volatile boolean isRunning = false;
    private Thread mPostThread;
    private Context mContext;

    /**
     * Uploads every level on the code isWifi checks, and only errors on the codes isMobileNet
     * checks when nothing was posted today. Any other network type uploads nothing. Resetting
     * isRunning at the end lets the next trigger start a new thread.
     */
    private Runnable postTask = new Runnable() {
        @Override
        public void run() {
            isRunning = true;
            if (isWifi()) {
                postData(false);
            } else if (isMobileNet() && (!hasPostToday())) {
                postData(true);
            }
            mPostThread = null;
            isRunning = false;
        }
    };
    private UBTPostManager postManager;

    private UBTPostScheduler() {
        postManager = new UBTPostManager();
    }

    /**
     * Synchronized with the isRunning check so that two triggers at once start only one thread. A
     * trigger that arrives during a run is dropped, not queued.
     */
    private synchronized void doPost() {
        if (!isRunning) {
            isRunning = true;
            mPostThread = new Thread(postTask);
            mPostThread.start();
        }
    }

    public static UBTPostScheduler getInstance() {
        return SINGLETON.mPostScheduler;
    }

    private static final class SINGLETON {
        private static final UBTPostScheduler mPostScheduler = new UBTPostScheduler();
    }

    /**
     * A successful Wi-Fi upload also records the date, so a mobile upload later the same day is
     * skipped. On a query error it wipes the table and returns true, skipping this mobile upload;
     * the next check then finds no row and allows one.
     */
    private boolean hasPostToday() {
        UBTLastPostDate lastPostWifi;
        boolean hasUpload = false;
        try {
            lastPostWifi = new Select().from(UBTLastPostDate.class).querySingle();
            if (lastPostWifi != null && lastPostWifi.exists()) {
                hasUpload = DateTimeUtils.isSameDate(lastPostWifi.getLastPostDate(), new Date());
            }
        } catch (Exception e) {
            Log.e(TAG, "hasPostToday error!", e);
            try {
                Delete.table(UBTLastPostDate.class);
            } catch (Exception e2) {
                Log.e(TAG, "delete UBTLastPostDate error!", e2);
            }
            return true;
        }
        return hasUpload;
    }

    /**
     * Scans the running processes for one named after this package with IMPORTANCE_FOREGROUND. A
     * null list counts as not in the foreground.
     */
    private static boolean isAppOnForeground(@NonNull Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private boolean isMobileNet() {
        return (NetworkUtil.getNetWorkType(mContext) == 1)
                || (NetworkUtil.getNetWorkType(mContext) == 2)
                || (NetworkUtil.getNetWorkType(mContext) == 3);
    }

    private boolean isWifi() {
        return NetworkUtil.getNetWorkType(mContext) == 4;
    }

    private void networkChanged() {
        doPost();
    }

    /**
     * result is passed as errorOnly, so true uploads only the error level. The date is recorded
     * only when every requested level succeeds.
     */
    private void postData(boolean result) {
        boolean isSuccess = postManager.postEventsToServer(result);
        Log.d(TAG, "post data to server success: " + String.valueOf(isSuccess));
        if (isSuccess) {
            recordPostTag();
        }
    }

    /**
     * The save is done asynchronously; an exception while starting it is only logged, so a later
     * mobile check may upload again the same day.
     */
    private void recordPostTag() {
        //record last post date
        UBTLastPostDate lastPostDate;
        try {
            lastPostDate = new UBTLastPostDate();
            lastPostDate.setLastPostDate(new Date());
            lastPostDate.async().save();
        } catch (Exception e) {
            Log.e(TAG, "recordPostTag error!", e);
        }
    }

    /**
     * Registered at runtime on the context that start passes, which is the application context
     * stored by init.
     */
    private void registerNetworkChangeListener(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        context.registerReceiver(this, filter);
    }

    private void unRegisterNetworkChangeListener(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            networkChanged();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Triggers an upload when the stopping activity leaves the app out of the foreground, such
        // as when the user leaves the app.
        if (!UBTPostScheduler.isAppOnForeground(activity)) {
            doPost();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Only stores the context and URL; no upload or listener starts until start is called.
     */
    public void init(String ubtServerUrl, @NonNull Context context) {
        mContext = Preconditions.checkNotNull(context, "context can not be null").getApplicationContext();
        postManager.setUbtServerUrl(ubtServerUrl);
    }

    /**
     * initPostSchedule
     */
    public void start() {
        // Needs init to have run first: mContext must be set, and the cast to Application relies
        // on it being the application context.
        doPost();
        registerNetworkChangeListener(mContext);
        Application application = (Application) mContext;
        application.registerActivityLifecycleCallbacks(this);
    }

}
