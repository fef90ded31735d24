/*
 * Sends a setBlogAuth request with the two strings given at construction and passes the parsed
 * SetBlogAuthBean, or null, to the callback. JsonParser parses only a successful 200 reply with a
 * non-empty body. The bean is returned without an errno check, so callers must read its own fields
 * to learn whether the server accepted the change.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.common.entity.SetBlogAuthBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class SetBlogAuthAsyncTask extends BaseTask {

    private String firstArg;
    private String secondArg;

    public SetBlogAuthAsyncTask(String firstArg, String secondArg,
                                AsyncCallback<SetBlogAuthBean> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected SetBlogAuthBean doInBackground(Object[] params) throws JSONException {
        HttpResult result = ApiRequestFactory.setBlogAuth(firstArg, secondArg);
        String jsonStr = result.success && result.code == 200 ? result.content : null;
        if (AppHelper.isNotEmpty(jsonStr)) {
            return JsonParser.parse(jsonStr, SetBlogAuthBean.class);
        }
        return null;
    }
}
