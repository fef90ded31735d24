/*
 * Puts the user in param 0 on the blacklist (param 1 says from which page). The reply goes back as errno, content, suc and the relation the user had before, as request 4.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.relation.blacklist.BlackListManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 拉黑
 */
public class BlacklistTask extends ReplyResultTask {
    private String relation;

    public BlacklistTask(ResultCallback listener, String relation) {
        super(listener, 4);
        this.relation = relation;
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.addBlackList((String) params[0], params.length > 1 ? (String) params[1] : "");
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HashMap<String, Object> map = (HashMap<String, Object>) super.doInBackground(params);
        map.put("relation", relation);
        if (Boolean.TRUE.equals(map.get("suc"))) {
            BlackListManager.getInstance(UserSession.getInstance().getUserId()).add((String) params[0]);
        }
        return map;
    }
}
