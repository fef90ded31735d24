/*
 * Sends a request to put one user on the intimacy blacklist without blocking the caller, and hands
 * the parsed reply to an AfterAscTaskListener. The constructor wraps the listener in an
 * AsyncCallback, so both outcomes reach the same doAfterAscTask call: the bean on success and null
 * on failure. doInBackgroundTask takes the target user ID as the first element of its String
 * arguments and stamps it onto the returned bean.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.android.sdk.net.NetError;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.obdario.callback.AfterAscTaskListener;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 亲密度加入黑名单
 */
public class AddIntimacyBlackAsyncTaskNew extends BaseAsyncTask {

    public AddIntimacyBlackAsyncTaskNew(final AfterAscTaskListener afterAscTaskListener) {
        super(new AsyncCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                afterAscTaskListener.doAfterAscTask((BaseBean) result);
            }

            @Override
            public void onFailure(NetError error) {
                afterAscTaskListener.doAfterAscTask(null);
            }
        });
    }

    @Override
    protected Object doInBackgroundTask(Object... objects) throws JSONException {
        // The cast only holds when the task is run with String arguments; element 0 must be the
        // target user ID.
        String toUserId = ((String[]) objects)[0];
        String jsonStr = null;
        HttpResult result = ApiRequestFactory.addIntimacyBlack(toUserId);
        // The body is used only when the request succeeded and returned HTTP 200; any other result
        // leaves jsonStr null, so the method returns null below.
        if (result.success && result.code == 200) {
            jsonStr = result.body;
        }
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        AddIntimacyBlackBean bean = gson.fromJson(jsonStr, AddIntimacyBlackBean.class);
        if (null != bean) {
            // The user ID comes from the request argument, replacing any userid value Gson read
            // from the reply.
            bean.setUserid(toUserId);
        }
        return bean;
    }

    @Override
    protected void onPreTask() {

    }

    public static class AddIntimacyBlackBean extends BaseBean implements Serializable {

        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
