package com.obdario.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

/**
 * Shared JSON (Gson) and image-loader instances.
 */
public final class JsonUtils {

    public static final Gson gson = new Gson();

    public static final Gson GSON = gson;

    public static final ImageLoader imageLoader = ImageLoader.getInstance();

    private JsonUtils() {
    }

    /** Object to JSON and back with the shared Gson; bad JSON gives null. */
    public static final class JsonUtil {

        public static final Gson gson = JsonUtils.gson;

        private JsonUtil() {
        }

        public static String toJson(Object o) {
            return gson.toJson(o);
        }

        public static <T> T fromJson(String json, Type type) {
            try {
                return gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }
    }
}
