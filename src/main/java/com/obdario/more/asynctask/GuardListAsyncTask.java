package com.obdario.more.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.GuardBean;

/**
 * One page of a user's guards: parameters user id, offset and page size. The reply reaches the
 * listener as a GuardBean (its data list, the angel and the guardian visibility status); a failed
 * request reaches it not at all. The reply's guard price and tips are kept (ServerDataParser) for
 * the guard dialog.
 */
public class GuardListAsyncTask extends BaseListenerAsyncTask<String, Void, GuardBean> {

    public GuardListAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }

    private static String arg(String[] params, int i) {
        return params != null && i < params.length && params[i] != null ? params[i] : "";
    }

    @Override
    protected GuardBean doInBackground(String... params) {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        form.put("touserid", arg(params, 0));
        form.put("offset", arg(params, 1));
        form.put("count", arg(params, 2));
        HttpClient.HttpResult result = HttpClient.post("/getGuardList", form);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        new ServerDataParser().parseUserGuardList(arg(params, 0), result.body);
        try {
            return gson.fromJson(result.body, GuardBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
