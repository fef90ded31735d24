package app.story.task;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;

/**
 * Parses the love-story and publish answers of the server.
 */
public class JsonHelper {

    private JsonHelper() {
    }

    /** The bean of the JSON text, or null when it is empty or bad. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonParser.parse(json, clazz);
    }
}
