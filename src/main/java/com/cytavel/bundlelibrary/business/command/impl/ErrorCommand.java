package com.cytavel.bundlelibrary.business.command.impl;

import android.content.Context;

import com.cytavel.corebundle.net.command.callback.FailureCallback;
import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;

/**
 * A command that fails at once: built where a request cannot be made (e.g. its input could not be
 * prepared); executing it reports the code and message to the callback on the main thread.
 */
public class ErrorCommand extends AbstractIOCommand {

    private final int errCode;
    private final String msg;
    private FailureCallback callback;

    public ErrorCommand(Context context, int errCode, String msg, FailureCallback callback) {
        super(context);
        this.errCode = errCode;
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && callback != null) {
                    callback.onFailed(errCode, msg);
                }
            }
        });
    }
}
