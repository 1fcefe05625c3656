package com.cytavel.corebundle.utils;

import android.content.Context;

import com.cytavel.corebundle.ubt.LogEvents;
import com.talrelia.ckubt.UBTEventRecorder;
import com.talrelia.ckubt.event.UBTEvent;

/**
 * Records the app's events in UBT, which posts them to the server on its schedule.
 */
public class UbtTracker {

    public static void track(Context context, LogEvents logEvents) {
        onEvent(context, logEvents.getEventIdDes().setValue(logEvents));
    }

    /** An event that carries no value of its own counts as one occurrence. */
    public static void onEvent(Context context, UBTEvent event) {
        if (event.getValue() == null) {
            event.setValue(1);
        }
        UBTEventRecorder.getInstance().recordEvent(event);
    }
}
