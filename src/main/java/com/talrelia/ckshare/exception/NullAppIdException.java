package com.talrelia.ckshare.exception;

/**
 * A share was started for a channel whose app id was never set.
 */
public class NullAppIdException extends RuntimeException {
    public NullAppIdException(String message) {
        super(message);
    }
}
