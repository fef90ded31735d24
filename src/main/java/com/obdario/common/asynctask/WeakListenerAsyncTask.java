/*
 * Passes the result to an AfterAscTaskListener held through a WeakReference, so a pending task
 * does not keep the listener alive. onPostExecute calls doAfterAscTask only when the result is a
 * BaseBean and the listener has not been collected.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.AfterAscTaskListener;

import java.lang.ref.WeakReference;

public abstract class WeakListenerAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Gson gson = new Gson();
    private WeakReference<AfterAscTaskListener> listenerRef;

    public WeakListenerAsyncTask(AfterAscTaskListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }


    @Override
    protected void onPostExecute(Result result) {
        // instanceof is false for null, so a null result is skipped without a separate check.
        if (listenerRef != null && result instanceof BaseBean) {
            AfterAscTaskListener listener = listenerRef.get();
            if (listener != null) {
                listener.doAfterAscTask(((BaseBean) result));
            }
        }
    }
}
