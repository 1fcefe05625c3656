package com.talrelia.cknetworking.tcp.channel;

/**
 * Delay before the next reconnect: 1 s, doubling with each retry, at most 60 s.
 */
class ConnectionRetry {

    private static final long BASE_DELAY = 1000L;
    private static final long MAX_DELAY = 60 * 1000L;

    private volatile int retryCount = 0;

    public void reset() {
        retryCount = 0;
    }

    public void recordRetry() {
        retryCount++;
    }

    public long getRetryTime() {
        return Math.min(MAX_DELAY, BASE_DELAY << Math.min(retryCount, 6));
    }
}
