/*
 * A CommandThreadPool sized from the processor count, with a 120-second keep-alive; on 4
 * processors that is 8 core and 16 maximum threads.
 */
package com.cytavel.corebundle.executor.pool;

import java.util.concurrent.TimeUnit;

public class CpuThreadPool extends CommandThreadPool {
    private final static int corePoolSize = Runtime.getRuntime().availableProcessors() * 2;

    private final static int maxPoolSize = corePoolSize * 2;

    private final static TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public CpuThreadPool() {
        super(corePoolSize, maxPoolSize, 120, keepAliveUnit);
    }

}
