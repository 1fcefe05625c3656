package com.talrelia.cknetworking.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Delivers events to listeners one after another on its own thread, in the order dispatched.
 *
 * @param <E> event
 * @param <L> listener
 */
public abstract class AsyncDispatcher<E, L> {

    private final ExecutorService executor;

    public AsyncDispatcher(final String name) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "dispatcher_" + name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void dispatch(final L listener, final E event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doDispatch(listener, event);
            }
        });
    }

    protected abstract void doDispatch(L listener, E event);
}
