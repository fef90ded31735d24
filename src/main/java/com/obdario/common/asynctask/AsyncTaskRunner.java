/*
 * Fetches the user's extended configuration and passes the parsed UserExtConfBean to the
 * AfterAscTaskListener given to the constructor. The inherited Gson does the parsing.
 * onPostExecute is overridden so the listener is called for any non-null bean, and onCancelled is
 * overridden to do nothing.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class AsyncTaskRunner extends BaseListenerAsyncTask {
    /**
     * 构造函数
     *
     * @param listener
     */
    public AsyncTaskRunner(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpResult result = ApiRequestFactory.getUserExtConf();
        String jsonStr = result.success && result.code == 200 ? result.content : null;
        return !StringUtils.isEmpty(jsonStr) ? gson.fromJson(jsonStr, UserExtConfBean.class) : null;
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onPostExecute(@NonNull Object o) {
        UserExtConfBean bean = (UserExtConfBean) o;
        if (null != listener && bean != null) {
            listener.doAfterAscTask(bean);
        }
    }

}
