package com.obdario.task.loader;

import com.obdario.account.biz.LoginBiz;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Reloads the server's init config in the background, which stores among other things the
 * dynamic list's tab types under "dynamiclist_type"; the callback then rebuilds the tabs.
 */
public class RankingListLoader extends BaseAsyncTask<Void, Void, Object> {

    @SuppressWarnings("unchecked")
    public void setCallback(AsyncTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        LoginBiz.fetchServerConfig();
        return Boolean.TRUE;
    }
}
