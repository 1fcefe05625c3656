/*
 * Counts the activities that have started and not yet stopped, using lifecycle callbacks
 * registered on the Application. It sends a broadcast limited to this package when the count rises
 * from 0 to 1 and when it falls back to 0. The count is static, so isAppActive can be read without
 * the instance. Nothing is counted until init registers the callbacks, and deInit unregisters
 * them.
 */
package com.talrelia.cknetworking.daemon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Follows whether the app is in the foreground (an activity started) and broadcasts
 * APP_ACTIVE_ACTION inside the app each time that changes.
 */
public final class AppStatusRecorder {

    public static final String APP_ACTIVE_ACTION = "com.talrelia.cksocketkit.socketmanager.app_active_action";

    /**
     * Activities started and not yet stopped, counted since the callbacks were registered; deInit
     * does not reset it.
     */
    private static volatile int startedActivities = 0;

    private Application application;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            // Only the step from 0 to 1 broadcasts, so moving between two activities of the app
            // sends nothing: the next one starts before the previous one stops.
            if (startedActivities == 1) {
                notifyChange(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count from going negative when a stop arrives for an activity
            // that started before init.
            if (startedActivities > 0) {
                startedActivities--;
                if (startedActivities == 0) {
                    notifyChange(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private AppStatusRecorder() {
    }

    public static AppStatusRecorder getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final AppStatusRecorder INSTANCE = new AppStatusRecorder();
    }

    public static boolean isAppActive() {
        return startedActivities > 0;
    }

    private static void notifyChange(Context context) {
        Intent intent = new Intent(APP_ACTIVE_ACTION);
        // Setting the package limits the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public synchronized void init(Context context) {
        // A repeated init is ignored, so the callbacks are registered only once; if the context
        // gave no Application, a later init tries again.
        if (application != null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            application = (Application) app;
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public synchronized void deInit(Context context) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            application = null;
        }
    }
}
