package com.cytavel.corebundle.executor.pool;

import com.cytavel.corebundle.executor.CommandExecutor;
import com.cytavel.corebundle.net.command.callback.ApiCommand;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommandThreadPool implements CommandExecutor {
    /**
     * Per instance, so each pool built from this class, CPU and IO alike, feeds its own unbounded queue.
     * With an unbounded queue, ThreadPoolExecutor queues tasks rather than start threads beyond
     * the core size.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    private ThreadPoolExecutor executor;

    protected CommandThreadPool(int corePoolSize,
                                int maxPoolSize,
                                int keepAliveTime,
                                TimeUnit keepAliveUnit) {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, keepAliveUnit, workQueue);
    }

    protected CommandThreadPool(int corePoolSize,
                                int maxPoolSize,
                                int keepAliveTime,
                                TimeUnit keepAliveUnit,
                                ThreadFactory threadFactory) {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, keepAliveUnit, workQueue, threadFactory);
    }

    @Override
    public void execute(ApiCommand command) {
        executor.execute(command);
    }

    @Override
    public void cancel(ApiCommand command) {
        executor.remove(command);
    }
}
