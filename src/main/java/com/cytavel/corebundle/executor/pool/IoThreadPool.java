/*
 * An I/O CommandThreadPool whose threads come from IoThreadFactory, with a lazily built shared
 * instance. The public constructor still allows separate pools, each with its own queue.
 */
package com.cytavel.corebundle.executor.pool;

import com.cytavel.corebundle.executor.thread.IoThreadFactory;

import java.util.concurrent.TimeUnit;

public class IoThreadPool extends CommandThreadPool {
    private static volatile IoThreadPool instance;

    /**
     * For 4 processors, core is 4*2+2 = 10 and max is 10*4+2 = 42.
     */
    private final static int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 2;

    private final static int maxPoolSize = corePoolSize * 4 + 2;

    private final static TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public IoThreadPool() {
        super(corePoolSize, maxPoolSize, 120, keepAliveUnit, new IoThreadFactory());
    }

    public static IoThreadPool getInstance() {
        // Double-checked locking: the volatile field makes the fully built pool visible to threads
        // that skip the lock.
        if (null == instance) {
            synchronized (IoThreadPool.class) {
                if (null == instance) {
                    instance = new IoThreadPool();
                }
            }
        }
        return instance;
    }
}
