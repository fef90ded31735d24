/*
 * Asks the server for the invite-avatar verification state of the string passed as the first
 * parameter, and gives the callback the parsed InviteAvatarVerifyBean or null.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class InviteAvatarVerifyTask extends BaseAsyncTask {
    public InviteAvatarVerifyTask(AsyncCallback asyncCallback) {
        super(asyncCallback);
    }

    /** Starts the request (same as executeTask). */
    public void startTask(String[] params) {
        // The cast hands the String array over as the varargs array itself, not as a single
        // element.
        executeTask((Object[]) params);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        Object result = null;
        String response;
        // With no parameters no request is made and the result stays null; any parameters after
        // the first are ignored.
        if (object.length >= 1) {
            HttpClient.HttpResult httpResult = ApiRequestFactory.getInviteAvatarVerify((String) object[0]);
            if (httpResult.success && httpResult.code == 200) {
                response = httpResult.body;
            } else {
                response = null;
            }
            if (!StringUtils.isEmpty(response)) {
                result = gson.fromJson(response, InviteAvatarVerifyBean.class);
            }
        }
        return result;
    }
}
