/*
 * Fetches the number of new visitors and passes a VisitorNewCountBean to the listener only when
 * one was parsed. Parse errors are caught and logged with the raw body, so a malformed reply ends
 * as null rather than an exception on the background thread.
 */
package com.obdario.me.asynctask;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class VisitorNewCountTask extends BaseListenerAsyncTask {


    public VisitorNewCountTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] objs) throws JSONException {
        String result = null;
        HttpResult httpResult = ApiRequestFactory.getVisitorNewCount();
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        VisitorNewCountBean bean = null;
        if (!StringUtils.isEmpty(result)) {
            try {
                bean = gson.fromJson(result, VisitorNewCountBean.class);
            } catch (Exception e) {
                AppHelper.logError("Gson解析异常", "visitor_new_count.php 解析异常:" + result);
            }
        }
        return bean;
    }

    @Override
    protected void onPostExecute(@NonNull Object o) {
        VisitorNewCountBean data = (VisitorNewCountBean) o;
        if (listener != null) {
            if (data != null) {
                listener.doAfterAscTask(data);
            }
        }
    }

    /**
     * The empty override means the superclass onPreExecute never runs for this task.
     */
    @Override
    protected void onPreExecute() {

    }
}
