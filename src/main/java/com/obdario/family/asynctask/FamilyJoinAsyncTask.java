/*
 * Posts the family id and invitation key held from construction, ignoring execute parameters, and
 * parses the reply. It returns null with no netError for a failed request or unreadable reply, and
 * null with netError for a reply whose errno is non-zero. Otherwise it returns the parsed result.
 */
package com.obdario.family.asynctask;

import com.google.gson.JsonSyntaxException;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.network.api.HttpClient;

/**
 * Joins a family on the user's behalf (from a module call): family id and the invitation key.
 * The callback gets the FamilyJoinResult, or the task's NetError when the request failed.
 */
public class FamilyJoinAsyncTask extends BaseTask {

    private final String familyId;
    private final String inviteKey;

    public FamilyJoinAsyncTask(String familyId, String inviteKey, AsyncCallback callback) {
        super(callback);
        this.familyId = familyId;
        this.inviteKey = inviteKey;
    }

    @Override
    protected Object runInBackground(Object[] params) {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        // Null ids are sent as empty strings rather than dropping the form field.
        form.put("familyid", familyId == null ? "" : familyId);
        form.put("key", inviteKey == null ? "" : inviteKey);
        HttpClient.HttpResult result = HttpClient.post("/joinFamily", form);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            FamilyJoinResult joinResult = gson.fromJson(result.body, FamilyJoinResult.class);
            // Gson gives null for an empty body, and then null is returned without setting
            // netError.
            if (joinResult != null && joinResult.getErrno() != 0) {
                netError = new NetError(joinResult.getErrno(), joinResult.getContent());
                return null;
            }
            return joinResult;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
