/*
 * Writes objects as JSON text with one shared Jackson mapper, turning write failures into null.
 */
package com.talrelia.ckubt.utils;

import android.util.Log;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;

public final class JSONUtils {

    /**
     * One mapper is reused for every call; after setup Jackson's mapper may be shared between
     * threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JSONUtils() {
    }

    /**
     * Returns null when the object cannot be written as JSON.
     */
    public static String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            // The error is logged and swallowed, so callers must check for null.
            Log.e("JSONUtils", "toJson error!", e);
            return null;
        }
    }
}
