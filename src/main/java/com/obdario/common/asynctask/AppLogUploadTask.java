/*
 * Uploads a batch of stored app log entries to the server and reports back which entries were
 * sent. doInBackground turns each entity into a JSON object and posts the whole array in one
 * request. It wraps the original list in an AppLogResult only when the server answers with a
 * successful 200 and a non-empty body; every other outcome gives the callback null.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.AppLogResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLogUploadTask extends BaseAsyncTask{
    private List<AppLogEntity> entities;

    public AppLogUploadTask(List<AppLogEntity> entities,AsyncCallback<AppLogResult> callback) {
        super(callback);
        this.entities = entities;
    }

    @Override
    protected Object doInBackground(Object[] plist) throws JSONException {
        // The upload runs only when this check on entities returns false; otherwise no request is
        // made and the task returns null.
        if (!bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.b((Object) entities)) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            // One object per entity, in list order: ext goes under "errmsg", title under "errtype"
            // and time under "errtime".
            for (AppLogEntity entity : entities) {
                jsonObject = new JSONObject();
                jsonObject.put("errmsg", entity.getExt());
                jsonObject.put("errtype", entity.getTitle());
                jsonObject.put("errtime", entity.getTime());
                jsonArray.put(jsonObject);
            }
            HttpClient.HttpResult result = ApiRequestFactory.uploadAppLogs(jsonArray.toString());
            AppLogResult appLogResult = null;
            if (result.success && result.code == 200) {
                if (!AppHelper.isEmpty(result.body)) {
                    appLogResult = new AppLogResult();
                    // The result carries the same list that was sent, so the callback can act on
                    // exactly the uploaded entries; beyond being non-empty, the response body is
                    // not read.
                    appLogResult.setLogEntityList(entities);
                } else {
                    appLogResult = null;
                }
            } else {
                appLogResult = null;
            }

            return appLogResult;
        }
        return null;
    }
}
