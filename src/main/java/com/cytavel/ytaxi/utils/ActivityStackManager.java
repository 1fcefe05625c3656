/*
 * Keeps one process-wide stack of activities so they can be finished together or one at a time,
 * and can end the whole process. The stack is static and is created lazily by push, so push must
 * run before finishAll or finishActivity use it.
 */
package com.cytavel.ytaxi.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityStackManager {

    /**
     * Shared by every caller because it is static; it stays null until the first push.
     */
    private static Stack<Activity> activityStack;

    private ActivityStackManager() {
    }

    private static class InstanceHolder {
        private static final ActivityStackManager instance = new ActivityStackManager();
    }

    /**
     * 单一实例
     */
    public static ActivityStackManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 压入Activity
     */
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        int len = activityStack.size();
        for (int i = 0; i < len; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        // Clearing after finishing drops the references, so the finished activities are no longer
        // held by the stack.
        activityStack.clear();
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {// 退出应用
        try {
            finishAll();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception ignored) {
        }
    }
}
