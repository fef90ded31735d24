/*
 * Loads the album of the user in param 0 and stores it in AlbumRepository, where the profile pages
 * read it; the list also goes back under the key list with the request type (empty when the
 * request failed).
 */
package com.obdario.nearby.asynctask;

import app.helper.CommonHelper;
import com.google.gson.reflect.TypeToken;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.usersettings.AlbumRepository;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相册
 */
public class UserAlbumAsyncTask extends AsyncTask {
    /**
     * May be null; onPostExecute then drops the result.
     */
    private ResultCallback listener;
    /**
     * Passed back unchanged to onResult, so one listener can tell this result from others.
     */
    private int requestType;

    public UserAlbumAsyncTask(ResultCallback listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Also the key AlbumRepository saves the album under.
        String userId = (String) params[0];
        HttpClient.HttpResult httpResult = ApiRequestFactory.getUserAlbum(userId);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        // Starting empty means a failed request, an empty body or a refused reply all return an
        // empty, non-null list.
        ArrayList<UserAlbumInfo> list = new ArrayList<>();
        if (AppHelper.isNotEmpty(body)) {
            JSONObject object = new JSONObject(body);
            // A missing errno reads as -1 and counts as a refusal, so nothing is saved.
            if (object.optInt("errno", -1) == 0) {
                JSONArray data = object.optJSONArray("data");
                // A success with no data array keeps the empty list and still saves it for this
                // user.
                if (data != null) {
                    ArrayList<UserAlbumInfo> parsed = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<UserAlbumInfo>>() {
                    }.getType());
                    // Falls back to the empty list if Gson yields null.
                    if (parsed != null) {
                        list = parsed;
                    }
                }
                // Saving only on errno 0 leaves whatever is stored for userId untouched when the
                // load fails.
                AlbumRepository.saveAlbum(userId, list);
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            // The map always holds a list here, empty on any failure.
            HashMap<String, Object> map = CommonHelper.newHashMapPair("list", result);
            listener.onResult(requestType, map);
        }
    }
}
