/*
 * Deletes the blog whose id is the first execute argument and passes the raw response body to a
 * ResultCallback. On any failure the body becomes an empty string. It is then wrapped in a map
 * under "resultStr", and the code given to onResult depends on the concrete screen type of the
 * callback.
 */
package com.obdario.dynamic.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultCallback;
import com.obdario.dynamic.view.DynamicListActivityNew;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.dynamic.view.MyRelativeBlogActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import app.helper.CommonHelper;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 删除博文
 */

public class BlogDeleteTask extends AsyncTask {
    private ResultCallback listener = null;

    public BlogDeleteTask(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        String[] paramss = (String[]) objects;
        // There is no length check: executing with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        HttpClient.HttpResult httpResult = ApiRequestFactory.deleteBlog(paramss[0]);
        String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
        // Returns "" rather than null, so the cast and map in onTaskResult never see a null body.
        return StringUtils.isEmpty(resultStr) ? "" : resultStr;
    }

    @Override
    protected void onPostExecute(Object result) {
        HashMap data = CommonHelper.mapOf("resultStr", (String) result);
        // Listeners that are none of these four types receive nothing. DynamicListActivityNew is
        // the only one given code 2; the other three get 1.
        if (listener != null && listener instanceof MyBlogActivity) {
            listener.onResult(1, data);
        } else if (listener != null && listener instanceof MyRelativeBlogActivity) {
            listener.onResult(1, data);
        } else if (listener != null && listener instanceof DynamicListActivityNew) {
            listener.onResult(2, data);
        } else if (listener != null && listener instanceof DynamicListFragmentNew) {
            listener.onResult(1, data);
        }
    }
}
