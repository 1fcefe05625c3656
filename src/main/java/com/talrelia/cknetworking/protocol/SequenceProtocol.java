package com.talrelia.cknetworking.protocol;

/**
 * A frame carrying a sequence, which pairs a response with its request and an ACK with its
 * notification. Each subclass places the sequence (4 bytes) in its own layout.
 */
public abstract class SequenceProtocol extends Protocol {

    protected int sequence;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Whether SequenceManager numbers this frame when it is first sent.
     */
    public boolean isNeedGenSequenceAuto() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{command=" + getCommand() + ", sequence=" + sequence + "}";
    }
}
