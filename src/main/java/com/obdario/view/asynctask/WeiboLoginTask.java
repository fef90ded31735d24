/*
 * Fetches the Weibo profile (nickname, avatar, gender) of a signed-in Weibo account with its token
 * and uid, for the profile form after a first login. The Weibo open API is a sign-in host this
 * build does not reach, so no profile comes back and the form keeps its own defaults.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class WeiboLoginTask extends BaseAsyncTask<String, Void, BaseBean> {

    private final AfterAscTaskListener listener;

    public WeiboLoginTask(AfterAscTaskListener listener) {
        this.listener = listener;
    }

    /** params: access token, uid. */
    @Override
    protected BaseBean doInBackground(String... params) {
        return null;
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        if (listener != null && result != null) {
            listener.doAfterAscTask(result);
        }
    }
}
