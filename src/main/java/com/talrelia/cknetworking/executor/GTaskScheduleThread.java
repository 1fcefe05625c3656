/*
 * Holds one scheduled executor shared across the process. getInstance returns the holder-class
 * singleton, getWatchDog creates a 20-thread pool on first use, and stop shuts it down, so a later
 * getWatchDog builds a new pool.
 */
package com.talrelia.cknetworking.executor;

import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 全局任务调度，以单一实例模式运行
 */
public class GTaskScheduleThread {
    private static final String TAG = "GTaskScheduleThread";
    private ScheduledExecutorService watchDog;

    public static GTaskScheduleThread getInstance() {
        return GTaskScheduleThreadHolder.INSTANCE;
    }

    private static class GTaskScheduleThreadHolder {
        private static final GTaskScheduleThread INSTANCE = new GTaskScheduleThread();
    }


    public synchronized ScheduledExecutorService getWatchDog() {
        if (watchDog == null) {
            watchDog = Executors.newScheduledThreadPool(20);
        }
        return watchDog;
    }

    /**
     * 关闭全局任务调度
     */
    public synchronized void stop() {
        try {
            if (watchDog != null && watchDog.isShutdown() == false) {
                // shutdownNow interrupts running tasks and drops queued ones. Anyone still holding
                // the old executor reference will have later submissions rejected.
                watchDog.shutdownNow();
                watchDog = null;
            }

        }catch (Exception e){
            Logger.errorWithThrowable(GTaskScheduleThread.TAG,e);
            UBTRecordHelper.recordException(e);
        }
    }

}
