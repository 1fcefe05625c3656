/*
 * Marks commands that require a signed-in user, building on the core API command contract and
 * defining a failure-type callback for login outcomes.
 */
package com.cytavel.bundlelibrary.business.command.contract;

import com.cytavel.corebundle.net.command.callback.FailureCallback;

public interface MustLoginCommand
        extends com.cytavel.corebundle.net.command.callback.ApiCommand {

    /**
     * Adds no members of its own, so implementers receive only the failure callbacks it inherits.
     */
    interface LoginCallback extends FailureCallback {

    }
}
