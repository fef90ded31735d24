/*
 * Posts touserid, offset and count to /getUserBlogList and reads the reply with Gson's tree API,
 * which lets it accept two reply shapes. Every outcome, failures included, becomes a map with
 * "list" and "count" that onPostExecute passes on whole. ListLoadTask reuses this doInBackground
 * with its parameters reordered.
 */
package com.obdario.more.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.obdario.callback.ResultCallback;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's latest dynamics for the profile strip: parameters user id, offset and count. onResult
 * gets the request code with "list" (the dynamics, empty on failure) and "count" (how many the
 * user has, "0" when unknown).
 */
public class UserBlogListAsyncTask extends AsyncTask {

    private final WeakReference<ResultCallback> callbackRef;
    private final int                           requestCode;

    public UserBlogListAsyncTask(ResultCallback callback, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
    }

    /**
     * Any parameter that is missing or null becomes "", so the form always carries all three keys.
     */
    private static String arg(Object[] params, int i) {
        return params != null && i < params.length && params[i] != null ? String.valueOf(params[i]) : "";
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        form.put("touserid", arg(params, 0));
        form.put("offset", arg(params, 1));
        form.put("count", arg(params, 2));
        HttpClient.HttpResult result = HttpClient.post("/getUserBlogList", form);
        ArrayList<BlogBaseEntity> list = new ArrayList<>();
        // Stays "0" unless a good reply sets it.
        String count = "0";
        if (result != null && Boolean.TRUE.equals(result.success) && result.code == 200 && result.body != null) {
            try {
                JsonObject reply = JsonParser.parseString(result.body).getAsJsonObject();
                // A non-numeric errno throws a RuntimeException, which the catch turns into an
                // empty list.
                if (reply.has("errno") && reply.get("errno").getAsInt() == 0) {
                    JsonElement data = reply.get("data");
                    // Two shapes are accepted: data as the array itself with count at the top, or
                    // data as {"list":[...],"count":N}, whose count then wins over a top-level
                    // one.
                    JsonElement items = data;
                    JsonElement total = reply.get("count");
                    if (data != null && data.isJsonObject()) {
                        items = data.getAsJsonObject().get("list");
                        if (data.getAsJsonObject().has("count")) {
                            total = data.getAsJsonObject().get("count");
                        }
                    }
                    // If no array is found, list stays empty but count is still set below.
                    if (items != null && items.isJsonArray()) {
                        Gson gson = new Gson();
                        for (JsonElement item : (JsonArray) items) {
                            // Each element is mapped on its own to a BlogBaseEntity.
                            list.add(gson.fromJson(item, BlogBaseEntity.class));
                        }
                    }
                    // Without a usable count the size is used, e.g. three items and no count give
                    // "3"; getAsString takes a number or a string.
                    count = total != null && !total.isJsonNull() ? total.getAsString() : String.valueOf(list.size());
                }
            } catch (RuntimeException e) {
                // an unreadable reply gives an empty list
            }
        }
        // Built on every path, so the callback always gets both keys.
        Map<String, Object> map = new HashMap<>();
        map.put("list", list);
        map.put("count", count);
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onResult(requestCode, (Map<String, Object>) result);
        }
    }
}
