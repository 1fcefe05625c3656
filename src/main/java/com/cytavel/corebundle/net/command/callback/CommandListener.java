/*
 * Command listener type; SessionListener joins the failure, cancel and destroy callbacks with a
 * token-invalid notice.
 */
package com.cytavel.corebundle.net.command.callback;

public interface CommandListener extends ApiCommand {

    interface SessionListener extends
            FailureCallback,
            CancelCallback,
            DestroyCallback {
        void onTokenInvalid();
    }


}
