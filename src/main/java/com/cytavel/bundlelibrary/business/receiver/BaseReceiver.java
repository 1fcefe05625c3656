package com.cytavel.bundlelibrary.business.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Base of the app's broadcast receivers.
 */
public abstract class BaseReceiver extends BroadcastReceiver {

    /**
     * The filter of the long connection's pushes (the TCP notify broadcast).
     */
    public static IntentFilter getIntentFilter() {
        return new IntentFilter("com.talrelia.cksocketkit.socketmanager.action_tcp_notify");
    }
}
