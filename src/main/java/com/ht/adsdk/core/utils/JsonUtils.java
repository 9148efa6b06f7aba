/*
 * Parses text into a JSONObject and never throws on bad input.
 */
package com.ht.adsdk.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Callers use the result unchecked, so null or bad text gives an empty object.
     */
    public static JSONObject toJSONObject(String text) {
        if (text == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // Malformed text such as abc, or a JSON array, gives an empty object, so to callers a
            // bad response looks the same as one with no keys.
            return new JSONObject();
        }
    }
}
