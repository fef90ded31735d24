package com.rensavio.obdario.commonlibrary.bean.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * JSON to beans and back, with Gson. Bad or empty JSON gives null instead of an exception.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    /** The bean of the JSON text, or null. */
    public static <T> T parse(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The value of the JSON text for a generic type (from a TypeToken), or null. */
    public static <T> T parse(String json, Type type) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T parseBean(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return parse(json, type);
    }

    public <T> T fromJsonByType(String json, Type type) {
        return parse(json, type);
    }

    public <T> T fromJsonType(String json, Type type) {
        return parse(json, type);
    }

    public <T> T parseJson(String json, Type type) {
        return parse(json, type);
    }

    public <T> T parseObject(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    /** The JSON text of the object ("null" for null). */
    public String toJson(Object object) {
        return GSON.toJson(object);
    }
}
