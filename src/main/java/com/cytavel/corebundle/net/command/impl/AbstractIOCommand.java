package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import com.cytavel.corebundle.executor.pool.IoThreadPool;
import com.cytavel.corebundle.executor.pool.MainThreadPoster;

/**
 * A command whose run() works on the shared IO pool and posts its results to the main thread.
 */
public abstract class AbstractIOCommand extends AbstractCommand {

    public AbstractIOCommand(Context context) {
        super(context, new MainThreadPoster(), IoThreadPool.getInstance());
    }
}
