/*
 * Saves the school of the given user profile (ext_university) on the server. The listener gets the
 * reply bean; without an answer it carries errno -1 and the network-error text.
 */
package com.obdario.view.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes one UserInfo as its execute param and parses the reply as a plain BaseBean, not a
 * subclass, so the listener gets only what BaseBean itself maps.
 */
public class SaveUniversityTask extends BaseAsyncTask<UserInfo, Void, BaseBean> {

    private final AfterAscTaskListener listener;

    public SaveUniversityTask(AfterAscTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseBean doInBackground(UserInfo... params) {
        // An empty params array or a null first element still sends the request, with an empty
        // ext_university value rather than skipping the call.
        UserInfo user = params != null && params.length > 0 ? params[0] : null;
        Map<String, String> fields = new HashMap<>();
        fields.put("ext_university", user == null || user.getExt_university() == null ? "" : user.getExt_university());
        HttpClient.HttpResult result = ApiRequestFactory.updateUserInfo(fields);
        BaseBean bean = null;
        // Only success exactly Boolean.TRUE with a non-null body is parsed; a null success counts
        // as failure, and unlike ServerBeanTask.parse result.data is never read.
        if (result != null && Boolean.TRUE.equals(result.success) && result.body != null) {
            try {
                bean = gson.fromJson(result.body, BaseBean.class);
            } catch (JsonSyntaxException e) {
                bean = null;
            }
        }
        // Catches a failed request, bad JSON and an empty body (Gson returns null for empty
        // input), so this method never returns null.
        if (bean == null) {
            bean = new BaseBean();
            bean.setErrno(-1);
            bean.setContent(ServerBeanTask.NETWORK_ERROR);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        if (listener != null) {
            listener.doAfterAscTask(result);
        }
    }
}
