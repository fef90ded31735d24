/*
 * Changes the user's gender (UserInfo.MAN or WOMAN) on the server. The callback gets the reply as
 * a ChangeGenderBean; a failed request reaches it as errno -1 with the network-error text.
 */
package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class ChangeGenderAsyncTask extends BaseAsyncTask<Object, Void, ChangeGenderAsyncTask.ChangeGenderBean> {

    private final String gender;

    public ChangeGenderAsyncTask(String gender, AsyncCallback<ChangeGenderBean> callback) {
        super(callback);
        this.gender = gender;
    }

    @Override
    protected ChangeGenderBean doInBackground(Object... params) {
        Map<String, String> fields = new HashMap<>();
        fields.put("gender", gender == null ? "" : gender);
        HttpClient.HttpResult result = ApiRequestFactory.updateUserInfo(fields);
        ChangeGenderBean bean = null;
        if (result != null && Boolean.TRUE.equals(result.success) && result.body != null) {
            try {
                bean = new Gson().fromJson(result.body, ChangeGenderBean.class);
            } catch (JsonSyntaxException e) {
                bean = null;
            }
        }
        if (bean == null) {
            bean = new ChangeGenderBean();
            bean.setErrno(-1);
            bean.setContent(ServerBeanTask.NETWORK_ERROR);
        }
        return bean;
    }

    /** The server's answer to a gender change. */
    public static class ChangeGenderBean extends BaseBean {
    }
}
