package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.NetError;

/**
 * An untyped server task: {@link #runInBackground} (or doInBackground) does the request on a
 * worker thread and {@link #onTaskResult} delivers the parsed result. {@link #netError} is the
 * error handed to the callback when the answer is missing; subclasses fill it from the server's
 * errno/content.
 */
public abstract class BaseTask extends BaseAsyncTask<Object, Object, Object> {

    protected NetError netError = new NetError();

    /** Handed the parsed answer on the worker thread, before it is delivered. */
    public interface ResultHandler {
        void handle(Object result);
    }

    /** Does nothing unless a subclass sets its own. */
    protected ResultHandler resultHandler = new ResultHandler() {
        @Override
        public void handle(Object result) {
        }
    };

    public BaseTask() {
    }

    public BaseTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreTask() {
        onPrepare();
    }

    /** Runs on the calling thread before the work starts; subclasses override it. */
    protected void onPrepare() {
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        return runInBackground(params);
    }

    protected Object runInBackground(Object[] params) throws Exception {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        onTaskResult(result);
    }

    protected void onTaskResult(Object result) {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(netError);
        }
    }
}
