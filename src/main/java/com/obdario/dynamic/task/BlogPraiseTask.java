/*
 * Sends a praise request for the blog id given as the first execute argument, parses a successful
 * response into a BlogPraiseBean, and passes it to the AfterAscTaskListener given to the
 * constructor. runInBackground returns null when there are no arguments, when the request fails or
 * its status isn't 200, or when the body is empty.
 */
package com.obdario.dynamic.task;

import androidx.annotation.NonNull;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogPraiseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class BlogPraiseTask extends BaseListenerAsyncTask {

    public BlogPraiseTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        BlogPraiseBean requestBean = null;
        String[] paramss = (String[]) objects;
        // With no argument, no request is made and the result stays null.
        if (paramss.length > 0) {
            HttpClient.HttpResult httpResult = ApiRequestFactory.getBlogPraise(paramss[0]);
            String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
            if (!StringUtils.isEmpty(resultStr)) {
                requestBean = gson.fromJson(resultStr, BlogPraiseBean.class);
            }
        }
        return requestBean;
    }

    @Override
    protected void onPostExecute(@NonNull Object bean) {
        BlogPraiseBean praiseBean = (BlogPraiseBean) bean;
        // A null bean is dropped here, so the listener is only ever called with a parsed response.
        if (listener != null && praiseBean != null) {
            listener.doAfterAscTask(praiseBean);
        }
    }
}
