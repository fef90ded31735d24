/*
 * Sends a request to take one user off the intimacy blacklist in the background, then reports the
 * outcome to an AfterAscTaskListener. The constructor adapts the listener into an AsyncCallback: a
 * successful run passes the parsed bean to doAfterAscTask, and a failure passes null.
 * doInBackgroundTask reads the target user ID from the first String argument and copies it onto
 * the reply bean.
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
 * 亲密度取消拉黑
 */
public class RevertIntimacyBlackAsyncTaskNew extends BaseAsyncTask {

    public RevertIntimacyBlackAsyncTaskNew(final AfterAscTaskListener afterAscTaskListener) {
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
        // This works only if the task is started with String arguments; the first one is the user
        // ID to revert.
        String toUserId = ((String[]) objects)[0];
        String jsonStr = null;
        HttpResult result = ApiRequestFactory.revertIntimacyBlack(toUserId);
        // Only a successful request with status 200 supplies a body; otherwise jsonStr stays null
        // and the empty check returns null.
        if (result.success && result.code == 200) {
            jsonStr = result.body;
        }
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        RevertIntimacyBlackBean bean = gson.fromJson(jsonStr, RevertIntimacyBlackBean.class);
        if (null != bean) {
            // The ID is taken from the request, so the bean holds the reverted user whatever the
            // JSON contained.
            bean.setUserid(toUserId);
        }
        return bean;
    }

    @Override
    protected void onPreTask() {

    }

    /**
     * Reply bean: the BaseBean fields plus the user ID set after parsing.
     */
    public static class RevertIntimacyBlackBean extends BaseBean implements Serializable {

        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
