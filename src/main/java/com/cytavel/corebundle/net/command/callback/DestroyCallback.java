package com.cytavel.corebundle.net.command.callback;

/**
 * A destroyed receiver (e.g. a closed screen) gets no more callbacks.
 */
public interface DestroyCallback {

    boolean isDestroy();
}
