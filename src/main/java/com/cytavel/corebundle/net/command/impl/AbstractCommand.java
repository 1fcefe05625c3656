/*
 * Base command that holds the application context, a main-thread poster and an executor. execute
 * passes the command itself to the executor, which calls its run; cancel sets a volatile flag and
 * then asks the executor to drop the command.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import com.cytavel.corebundle.executor.AppConfig;
import com.cytavel.corebundle.executor.CommandExecutor;
import com.cytavel.corebundle.net.command.callback.ApiCommand;

public abstract class AbstractCommand implements ApiCommand {
    protected volatile boolean cancelled;
    protected AppConfig mainThread;
    protected CommandExecutor executor;
    protected Context context;

    public AbstractCommand(Context context,
                           AppConfig poster,
                           CommandExecutor executor) {

        // Only the application context is kept, so a command still running on a pool thread does
        // not hold the caller's context.
        this.context = context.getApplicationContext();
        this.mainThread = poster;
        this.executor = executor;
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    protected void post(Runnable runnable) {
        mainThread.post(runnable);
    }

    @Override
    public void execute() {
        executor.execute(this);
    }

    public void cancel() {
        // With the pool executors, remove drops only a command that is still queued; a command
        // already running has to check cancelled itself.
        cancelled = true;
        executor.cancel(this);
    }

}
