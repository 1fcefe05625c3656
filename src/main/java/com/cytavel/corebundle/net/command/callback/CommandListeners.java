package com.cytavel.corebundle.net.command.callback;

import android.content.Context;

public interface CommandListeners {

    /**
     * Told by the network test that follows a failed request, when a network is present.
     */
    interface Listener {
        void textNetCallback(Context context);
    }
}
