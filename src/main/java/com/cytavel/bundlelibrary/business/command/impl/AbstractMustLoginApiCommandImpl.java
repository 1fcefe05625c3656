/*
 * Abstract base for must-login commands that also act as API commands and whose responses extend
 * BaseApiResponse.
 */
package com.cytavel.bundlelibrary.business.command.impl;

import android.content.Context;

import com.talrelia.cknetworking.api.BaseApiResponse;

public abstract class AbstractMustLoginApiCommandImpl<Response extends BaseApiResponse>
        extends AbstractMustLoginCommandImpl
        implements com.cytavel.bundlelibrary.business.command.contract.ApiCommand {

    /**
     * Defaults to true for every new command, and subclasses can read or change it.
     */
    protected boolean enabled = true;

    public AbstractMustLoginApiCommandImpl(Context context) {
        super(context);
    }

}
