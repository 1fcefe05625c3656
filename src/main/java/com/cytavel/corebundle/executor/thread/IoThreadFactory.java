/*
 * Creates the I/O pool's threads as non-daemon, normal-priority threads in one fixed group, and
 * logs each one it creates.
 */
package com.cytavel.corebundle.executor.thread;

import com.cytavel.basebundle.logger.Logger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads are named CytaVel-io-thread-1, -2, and so on, from a per-factory counter starting at
 * 1.
 */
public class IoThreadFactory implements ThreadFactory {

    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public IoThreadFactory() {
        // With a SecurityManager present its thread group is used; otherwise the group of the
        // thread running this constructor.
        SecurityManager securityManager = System.getSecurityManager();
        group = (securityManager != null) ? securityManager.getThreadGroup()
                : Thread.currentThread().getThreadGroup();
        namePrefix = "CytaVel-io-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // A stack size of 0 means the platform default.
        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        // A new Thread takes its daemon status and priority from the thread that creates it, so
        // both are reset here to keep pool threads independent of the caller.
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        Logger.debugTagged("CytaVel ThreadPool", "create IO thread ,id-" + t.getId() + "name-" + t.getName());
        return t;
    }
}
