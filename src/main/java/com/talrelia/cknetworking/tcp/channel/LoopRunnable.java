package com.talrelia.cknetworking.tcp.channel;

/**
 * Runs doLoopTask over and over until cancelled; while paused it waits for resume.
 */
abstract class LoopRunnable implements Runnable {

    private final Object pauseLock = new Object();
    private volatile boolean paused = false;
    private volatile boolean cancelled = false;

    protected abstract void doLoopTask();

    public void pause() {
        paused = true;
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        while (!cancelled) {
            synchronized (pauseLock) {
                while (paused && !cancelled) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        // woken by stop: the loop checks cancelled again
                    }
                }
            }
            if (cancelled) {
                break;
            }
            doLoopTask();
        }
    }
}
