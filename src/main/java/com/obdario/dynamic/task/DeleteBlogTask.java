/*
 * Calls the same delete-blog endpoint as BlogDeleteTask, but parses the body into a DeleteBlogBean
 * instead of passing on a raw string. There is no onTaskResult here, so handing the bean to the
 * AfterAscTaskListener is left to BaseListenerAsyncTask.
 */
package com.obdario.dynamic.task;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class DeleteBlogTask extends BaseListenerAsyncTask {

    public DeleteBlogTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        String[] paramss = (String[]) objects;
        DeleteBlogBean deleteBlogBean = null;
        // The blog id must be the first execute argument, and nothing checks that one was given.
        HttpClient.HttpResult httpResult = ApiRequestFactory.deleteBlog(paramss[0]);
        String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
        if (!StringUtils.isEmpty(resultStr)) {
            deleteBlogBean = gson.fromJson(resultStr, DeleteBlogBean.class);
        }
        // Stays null when the request failed, the status wasn't 200 or the body was empty.
        return deleteBlogBean;
    }
}
