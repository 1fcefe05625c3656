/*
 * Probe that passes the context to the listener's textNetCallback when NetworkUtil reports a
 * connection; with no connection it does nothing.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import com.talrelia.cknetworking.utils.NetworkUtil;
import com.cytavel.basebundle.logger.Logger;
import com.cytavel.corebundle.net.command.callback.CommandListeners;

public class TestNetCommandImpl extends AbstractIOCommand implements CommandListeners {
    /**
     * Static, so all instances share it: run returns at once when it finds the flag already set by
     * another run.
     */
    private static volatile boolean running = false;

    private Listener callback;

    public TestNetCommandImpl(Context context, Listener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void run() {
        if (running) {
            return;
        }
        running = true;
        Logger.debugTagged("TestNetCommandImpl", "test net command run");
        if (NetworkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.textNetCallback(context);
            }
        }
        running = false;
    }
}
