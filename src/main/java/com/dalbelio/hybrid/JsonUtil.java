/*
 * Turns JSON text into an object of the given class with a shared Jackson mapper. Empty input and
 * parse failures give null.
 */
package com.dalbelio.hybrid;

import android.text.TextUtils;
import android.util.Log;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtil {
    /**
     * One mapper serves every call. Unknown JSON fields are skipped instead of failing the read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Returns null for empty or malformed JSON.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            Log.w("JsonUtil", "bad json: " + json, e);
            return null;
        }
    }
}
