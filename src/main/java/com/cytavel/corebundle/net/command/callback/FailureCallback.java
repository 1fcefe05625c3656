/*
 * Receives a failure as an error code and message text.
 */
package com.cytavel.corebundle.net.command.callback;

public interface FailureCallback {

    void onFailed(int errCode, String msg);
}
