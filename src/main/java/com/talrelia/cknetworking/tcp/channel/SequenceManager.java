package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.protocol.SequenceProtocol;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers outgoing frames that ask for it, once: a resent request keeps its sequence, so its
 * response is still matched.
 */
public final class SequenceManager {

    private final AtomicInteger sequence = new AtomicInteger(0);

    private SequenceManager() {
    }

    public static SequenceManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SequenceManager INSTANCE = new SequenceManager();
    }

    public void addSeqIfNeed(SequenceProtocol protocol) {
        if (protocol == null || !protocol.isNeedGenSequenceAuto()) {
            return;
        }
        synchronized (protocol) {
            if (protocol.getSequence() == 0) {
                int next = sequence.incrementAndGet();
                if (next <= 0) {
                    // wrapped: start over, 0 stays "not numbered"
                    sequence.set(1);
                    next = 1;
                }
                protocol.setSequence(next);
            }
        }
    }
}
