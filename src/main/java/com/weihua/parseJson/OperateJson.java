package com.weihua.parseJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading JSON answers of the server.
 */
public class OperateJson {

    private OperateJson() {
    }

    /**
     * Parses the text; on bad JSON returns an empty object when emptyIfError is true, else null.
     */
    public static JSONObject ReadJsonString(String json, boolean emptyIfError) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return emptyIfError ? new JSONObject() : null;
        }
    }

    /** The value of the key as text, "" when missing. */
    public static String getString(JSONObject obj, String key) {
        return obj == null ? "" : obj.optString(key, "");
    }
}
