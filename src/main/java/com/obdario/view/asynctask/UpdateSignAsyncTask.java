/*
 * Saves the user's text signature (params: the text, then "1" to post it as a dynamic too or "0").
 * The listener gets the reply as a SetUserInfoBean; without an answer it carries errno -1 and the
 * network-error text.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.network.api.ApiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class UpdateSignAsyncTask extends AsyncTask<String, Void, SetUserInfoBean> {

    private final AfterAscTaskListener listener;

    public UpdateSignAsyncTask(AfterAscTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected SetUserInfoBean doInBackground(String... params) {
        Map<String, String> fields = new HashMap<>();
        fields.put("signtext", params != null && params.length > 0 && params[0] != null ? params[0] : "");
        fields.put("sync_blog", params != null && params.length > 1 && "1".equals(params[1]) ? "1" : "0");
        return UpdateUserInfoAsyncTask.reply(ApiRequestFactory.updateUserInfo(fields));
    }

    @Override
    protected void onPostExecute(SetUserInfoBean result) {
        if (listener != null) {
            listener.doAfterAscTask(result != null ? result : UpdateUserInfoAsyncTask.reply(null));
        }
    }
}
