/*
 * Abstract IO command that keeps the context and an optional login callback for subclasses to use.
 */
package com.cytavel.bundlelibrary.business.command.impl;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.contract.MustLoginCommand;
import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;

public abstract class AbstractMustLoginCommandImpl extends AbstractIOCommand implements MustLoginCommand {

    protected Context context;

    /**
     * Stays null when the one-argument constructor is used.
     */
    private LoginCallback callback;

    public AbstractMustLoginCommandImpl(Context context) {
        // Delegates with a null callback, so callers that omit one get no login notification from
        // this field.
        this(context, null);
    }

    public AbstractMustLoginCommandImpl(Context context, LoginCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }
}
