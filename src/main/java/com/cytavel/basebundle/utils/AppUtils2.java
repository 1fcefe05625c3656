/*
 * Static helpers around the Android framework: task inspection through ActivityManager's
 * running-task list, launch intents from PackageManager, dial and settings shortcuts, and a camera
 * probe. The three task queries catch exceptions and fall back to null or false instead of
 * throwing. The methods share no state.
 */
package com.cytavel.basebundle.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.cytavel.basebundle.logger.Logger;

import java.util.List;

public class AppUtils2 {
    /**
     * @param isActivity true: 返回本应用任务的顶部 activity，false: 返回本应用任务的根 activity
     * @return activity 全称，找不到或出错时返回 null
     */
    public static String getTopActivityName(Context context, boolean isActivity) {
        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
            String packageName = context.getPackageName();
            if (isActivity) {
                // Tasks are checked in list order, and the first one whose top activity belongs to
                // this package wins. The else branch does the same with each task's root activity.
                // With no match, null is returned.
                for (int i = 0; i < taskList.size(); i++) {
                    ActivityManager.RunningTaskInfo task = taskList.get(i);
                    if (task.topActivity != null && task.topActivity.getPackageName().equals(packageName)) {
                        ComponentName componentName = task.topActivity;
                        if (componentName != null) {
                            return componentName.getClassName();
                        }
                    }
                }
            } else {
                for (int i = 0; i < taskList.size(); i++) {
                    ActivityManager.RunningTaskInfo task = taskList.get(i);
                    if (task.baseActivity != null && task.baseActivity.getPackageName().equals(packageName)) {
                        ComponentName componentName = task.baseActivity;
                        if (componentName != null) {
                            return componentName.getClassName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void callPhone(Context context, String callPhone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Uri uri = Uri.parse("tel:"+callPhone);
        context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    public static void startApp(Context context, String packageName, Bundle bundle){
        try {
            PackageManager pkgManager = context.getPackageManager();
            // Launch intent of the given package. The bundle's extras are copied onto it before it
            // is started.
            Intent intent =pkgManager.getLaunchIntentForPackage(packageName);
            if(bundle!=null){
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Whether an activity of this name is the root or the top of one of the running tasks.
     */
    public static boolean isActivityRunning(Context context, String className) {
        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Unlike getTopActivityName, tasks of every package are checked, and className must
            // equal the full class name exactly.
            for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(100)) {
                if ((task.baseActivity != null && className.equals(task.baseActivity.getClassName()))
                        || (task.topActivity != null && className.equals(task.topActivity.getClassName()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("isActivityRunning error!", e);
        }
        return false;
    }

    /**
     * @param fullName true: the class name as declared; false: without this package's prefix
     * @return this app's MAIN/LAUNCHER activity, or null when it has none
     */
    public static String getLauncherActivityName(Context context, boolean fullName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // For component com.example.app.ui.Main in package com.example.app, fullName false gives
        // ".ui.Main". getShortClassName drops the prefix only when the class lies inside the
        // package.
        return fullName ? intent.getComponent().getClassName() : intent.getComponent().getShortClassName();
    }

    public static boolean isAppInBackground(final Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is looked at: if its top activity's package equals this
            // package, ignoring case, the app counts as foreground. An empty or null list means
            // background, while an exception means foreground.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                ComponentName componentName = tasks.get(0).topActivity;
                if (componentName.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                    Log.i("TAG", "this is top==>前台");
                    return  false;
                }
            }
            Log.i("TAG", "this is background==>后台");
            return true;
        } catch (Exception e) {
            Logger.errorWithThrowable("isAppBackground error!", e);
            return  false;
        }
    }

    public static boolean isCameraAvailable(final Context context) {
        boolean result =false;
        try{
            // Camera.open takes the first back-facing camera and gives null when there is none.
            // The camera is released at once so others can open it. Any exception leaves result
            // false.
            Camera camera = Camera.open();
            if(camera!=null){
                camera.release();
                result = true;
            }
        }catch (Exception e){
        }
        return result;
    }

    public static void openSettings(final Context context){
        try{
            // Opens the system settings screen; a failure to start it is only printed.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
