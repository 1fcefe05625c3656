/*
 * Converts between JSON text and Java objects with the Jackson 1 ObjectMapper. Every method builds
 * a fresh mapper per call, reports any failure through UBTRecordHelper.recordException and returns
 * null instead of throwing.
 */
package com.talrelia.cknetworking.utils;

import com.talrelia.ckubt.UBTRecordHelper;

import java.lang.reflect.Type;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

/**
 * json解析
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        ObjectMapper objectMapper = new ObjectMapper();
        T result = null;
        try {
            result = objectMapper.readValue(json, cls);
        } catch (Exception e) {
            UBTRecordHelper.recordException(e);
        }
        return result;
    }

    public static <T> T fromJson(String json, Type type) {
        ObjectMapper objectMapper = new ObjectMapper();
        T result = null;
        try {
            // A String target skips parsing, so the raw input comes back unchanged rather than
            // being read as a quoted JSON string.
            if (String.class.equals(type)) {
                result = (T) json;
            } else {
                // Converting the reflective Type keeps generic arguments, so a List<Foo> type
                // yields Foo elements rather than plain maps.
                JavaType javaType = objectMapper.getTypeFactory().constructType(type);
                result = objectMapper.readValue(json, javaType);
            }
        } catch (Exception e) {
            UBTRecordHelper.recordException(e);
        }
        return result;
    }

    public static String toJson(Object value) {
        ObjectMapper objectMapper = new ObjectMapper();
        String json = null;
        try {
            json = objectMapper.writeValueAsString(value);
        } catch (Exception e) {
            UBTRecordHelper.recordException(e);
        }
        return json;
    }
}
