/*
 * The API server stand-in's custom expression calls (see ApiServer): each user's own expressions
 * (stickers), added from uploaded pictures, listed a page at a time, deleted and reordered.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class ExpressCalls extends Calls {

    private final Gson gson = new Gson();

    ExpressCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/uploadExpress", this::uploadExpress);
        handlers.put("/getExpressList", this::getExpressList);
        handlers.put("/deleteExpress", this::deleteExpress);
        handlers.put("/sortExpress", this::sortExpress);
    }

    private List<Map<String, Object>> mine(Store.User me) {
        return store.expressions.computeIfAbsent(me.userid, k -> new ArrayList<>());
    }

    /** Adds the pictures of express (a JSON array of src_url, file_md5) of the type; answers the new expressions. */
    private Map<String, Object> uploadExpress(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<?> pictures;
        try {
            pictures = gson.fromJson(value(form, "express"), List.class);
        } catch (JsonParseException e) {
            pictures = null;
        }
        require(pictures != null && !pictures.isEmpty(), REFUSED, "No picture");
        List<Map<String, Object>> added = new ArrayList<>();
        for (Object picture : pictures) {
            Map<?, ?> p = (Map<?, ?>) picture;
            // src_url is "/" and the picture: a URL kept as it is, else a file of the object store or an upload's id
            String src = String.valueOf(p.get("src_url")).replaceFirst("^/", "");
            String url = src.startsWith("http") ? src : value(form, ApiServer.BASE_URL) + ApiServer.MEDIA + src;
            added.add(Store.record("faceId", store.newId(), "faceUrl", url, "faceThumbUrl", url,
                    "fileMd5", p.get("file_md5") == null ? "" : String.valueOf(p.get("file_md5")),
                    "expressType", value(form, "type"), "time", String.valueOf(Store.now())));
        }
        mine(me).addAll(0, added);
        return answer("data", added);
    }

    /** num of the user's expressions from index (0 first). */
    private Map<String, Object> getExpressList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        return answer("data", slice(mine(me), number(form, "index", 0), number(form, "num", 20)));
    }

    /** Removes the expressions of ids (comma separated); answers those removed. */
    private Map<String, Object> deleteExpress(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<String> ids = Arrays.asList(value(form, "ids").split(","));
        List<Map<String, Object>> removed = new ArrayList<>();
        for (Map<String, Object> e : mine(me)) {
            if (ids.contains(String.valueOf(e.get("faceId")))) {
                removed.add(e);
            }
        }
        mine(me).removeAll(removed);
        return answer("data", removed);
    }

    /** Puts the expressions of ids (comma separated) first, in that order. */
    private Map<String, Object> sortExpress(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> list = mine(me);
        List<Map<String, Object>> ordered = new ArrayList<>();
        for (String id : value(form, "ids").split(",")) {
            for (Map<String, Object> e : list) {
                if (id.equals(String.valueOf(e.get("faceId")))) {
                    ordered.add(e);
                }
            }
        }
        list.removeAll(ordered);
        list.addAll(0, ordered);
        return answer("data", ordered);
    }
}
