/*
 * Null check that throws with the caller's message, or returns the value.
 */
package com.talrelia.ckubt.utils;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
