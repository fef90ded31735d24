/*
 * start hands its ids to executeTask, and runInBackground posts the first id to the server, checks
 * the reply, stores the advert and returns it as the task's result. Every failed step returns null
 * instead of throwing, so a missing advert and a network failure look the same to the caller.
 */
package com.obdario.advert.task;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obdario.ad.entity.AdInfo;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.dao.AdInfoDao;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.weihua.tools.SharePreferenceHelp;

/**
 * Fetches one start-screen advert by id (params[0]) and stores it in the ads table, replacing
 * the row of that id. The result is the stored AdInfo, or null when the server had none.
 */
public class AdInfoSyncTask extends BaseTask {

    public AdInfoSyncTask(AsyncCallback callback) {
        super(callback);
    }

    /** Starts the task with the given parameters. */
    public void start(String[] params) {
        executeTask((Object[]) params);
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        // With null or empty params the id is "" and the request still goes out; a null first
        // element becomes the text "null" through String.valueOf.
        String id = params != null && params.length > 0 ? String.valueOf(params[0]) : "";
        HttpClient.RequestParams request = new HttpClient.RequestParams();
        request.put("adid", id);
        HttpClient.HttpResult result = HttpClient.post("/getAdInfo", request);
        // Only an HTTP 200 answer that has a body is parsed.
        if (result == null || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            JsonObject json = JsonParser.parseString(result.body).getAsJsonObject();
            // The reply must look like {"errno":0,"data":{...}}; a missing errno counts as
            // failure, as does a missing data member.
            if (!json.has("errno") || json.get("errno").getAsInt() != 0 || !json.has("data")) {
                return null;
            }
            AdInfo info = gson.fromJson(json.get("data"), AdInfo.class);
            if (info == null) {
                return null;
            }
            // The requested id replaces any id inside data, so the saved row always matches the id
            // asked for, and failtime is reset to "0".
            info.setId(id);
            info.setFailtime("0");
            // The row goes into the database of the user id kept in preferences under "userid".
            String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            new AdInfoDao(DatabaseProvider.getInstance().getDatabase(userId), ApplicationBase.instance).save(info);
            return info;
        } catch (JsonSyntaxException | IllegalStateException e) {
            return null;
        }
    }
}
