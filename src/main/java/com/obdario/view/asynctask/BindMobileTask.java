/*
 * Binds the account's mobile number from the bind screen (scene "binding_mobile" when the bind is
 * forced); the same request as SetMobileAsyncTask, run as the screen's AsyncTask.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.view.model.bean.SetMobileBean;

public class BindMobileTask extends AsyncTask<String, Void, SetMobileBean> {

    private final AfterAscTaskListener listener;
    private final SetMobileAsyncTask request;

    public BindMobileTask(AfterAscTaskListener listener, String areaCode, String mobile, String verifyCode, String scene) {
        this.listener = listener;
        this.request = new SetMobileAsyncTask(null, areaCode, mobile, verifyCode, scene);
    }

    @Override
    protected SetMobileBean doInBackground(String... params) {
        return request.doInBackground(params);
    }

    @Override
    protected void onPostExecute(SetMobileBean result) {
        if (listener != null) {
            listener.doAfterAscTask(result != null ? result : request.parse(null));
        }
    }
}
