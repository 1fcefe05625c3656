/*
 * Parses a JSON string into an instance of the given class, using a fresh, lenient Jackson mapper
 * on each call.
 */
package com.cytavel.basebundle.utils;

import android.text.TextUtils;
import android.util.Log;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class JsonUtils2 {

	public static <T> T fromJson(String jsonStr, Class<T> classOfT) {
		// Null or empty input returns null without parsing.
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		T obj = null;
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		// Unknown JSON fields are skipped, an empty string where an object is expected becomes
		// null, and raw control characters inside strings are accepted.
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		objectMapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
		objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
		try {
			obj = objectMapper.readValue(jsonStr, classOfT);
		} catch (Exception e) {
			// Parse or mapping errors are logged and null is returned, so null also signals
			// failure.
			Log.e("JsonUtils", "json to obj", e);
		}
		return obj;
	}

}
