/*
 * Saves the edited profile (param: the UserInfo, its fields sent under their JSON keys). The
 * listener gets the reply as a SetUserInfoBean; without an answer it carries errno -1 and the
 * network-error text.
 */
package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;

public class UpdateUserInfoAsyncTask extends AsyncTask<UserInfo, Void, SetUserInfoBean> {

    private final AfterAscTaskListener listener;

    public UpdateUserInfoAsyncTask(AfterAscTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected SetUserInfoBean doInBackground(UserInfo... params) {
        UserInfo user = params != null && params.length > 0 ? params[0] : null;
        return reply(user == null ? null : ApiRequestFactory.updateUserInfo(user));
    }

    @Override
    protected void onPostExecute(SetUserInfoBean result) {
        if (listener != null) {
            listener.doAfterAscTask(result != null ? result : reply(null));
        }
    }

    /** The server's reply as a bean; a failed request gives errno -1 and the network-error text. */
    static SetUserInfoBean reply(HttpClient.HttpResult result) {
        SetUserInfoBean bean = null;
        if (result != null && Boolean.TRUE.equals(result.success) && result.body != null) {
            try {
                bean = new Gson().fromJson(result.body, SetUserInfoBean.class);
            } catch (JsonSyntaxException e) {
                bean = null;
            }
        }
        if (bean == null) {
            bean = new SetUserInfoBean();
            bean.setErrno(-1);
            bean.setContent(ServerBeanTask.NETWORK_ERROR);
        }
        return bean;
    }
}
