/*
 * Receives onCanceled, the notice that a command was cancelled.
 */
package com.cytavel.corebundle.net.command.callback;

public interface CancelCallback {

    void onCanceled();
}
