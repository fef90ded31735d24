package com.obdario.task.loader;

import com.obdario.account.biz.LoginBiz;
import com.obdario.common.asynctask.CallbackAsyncTask;

import org.json.JSONException;

/**
 * Reloads the server's init config in the background, which stores among other things the
 * dynamic list's tab types under "dynamiclist_type"; the callback then rebuilds the tabs.
 */
public class RankingListLoader extends CallbackAsyncTask<Void, Void, Object> {

    @Override
    protected Object doInBackground(Void... params) throws JSONException {
        LoginBiz.fetchServerConfig();
        return null;
    }
}
