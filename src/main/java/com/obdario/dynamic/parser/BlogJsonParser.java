package com.obdario.dynamic.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns dynamics JSON into BlogEntity lists. Accepts what the screens hand it: a server reply
 * (the dynamics under "data", or under "data"."list" / "list"), or a cached plain array.
 */
public class BlogJsonParser {

    private final Gson gson = new Gson();

    /** The dynamics in the JSON; empty when there are none or no text, null when the text is not JSON. */
    public List<BlogEntity> parseBlogList(String json) {
        if (json == null || json.trim().length() == 0) {
            return new ArrayList<>();
        }
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (JsonSyntaxException e) {
            return null;
        }
        JsonArray array = findArray(root);
        List<BlogEntity> blogs = new ArrayList<>();
        if (array == null) {
            return blogs;
        }
        for (JsonElement item : array) {
            if (item != null && item.isJsonObject()) {
                try {
                    BlogEntity blog = gson.fromJson(item, BlogEntity.class);
                    if (blog != null) {
                        blogs.add(blog);
                    }
                } catch (JsonSyntaxException e) {
                    // one malformed dynamic is skipped, the others are kept
                }
            }
        }
        return blogs;
    }

    private static JsonArray findArray(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        for (String key : new String[]{"data", "list"}) {
            if (object.has(key)) {
                JsonArray found = findArray(object.get(key));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
