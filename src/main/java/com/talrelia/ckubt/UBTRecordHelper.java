package com.talrelia.ckubt;

import com.talrelia.ckubt.event.UBTDebug;
import com.talrelia.ckubt.event.UBTException;

import java.util.HashMap;
import java.util.Map;

/**
 * Shortcuts to the recorder. Params are given as key, value pairs: {"host", h, "port", p}; a
 * trailing key without a value is dropped.
 */
public final class UBTRecordHelper {

    private UBTRecordHelper() {
    }

    /**
     * A debug record without a value (stored with ubtType 2).
     */
    public static void recordDebug(String eventID, String... params) {
        UBTEventRecorder.getInstance().recordDebug(new UBTDebug(eventID, null).setParams(toMap(params)));
    }

    /**
     * A debug record with a value, e.g. a duration in milliseconds (stored with ubtType 1).
     */
    public static void recordDebug(String eventID, double value, String... params) {
        UBTEventRecorder.getInstance().recordDebug(new UBTDebug(eventID, value).setParams(toMap(params)));
    }

    public static void recordException(Throwable e, String... params) {
        UBTEventRecorder.getInstance().recordException(new UBTException(e).setParams(toMap(params)));
    }

    private static Map<String, String> toMap(String[] params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (int i = 0; i + 1 < params.length; i += 2) {
                map.put(params[i], params[i + 1]);
            }
        }
        return map;
    }
}
