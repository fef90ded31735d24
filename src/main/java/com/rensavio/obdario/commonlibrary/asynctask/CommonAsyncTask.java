package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * An untyped task, as {@link BaseTask}: work in doInBackground/runInBackground (or
 * doInBackgroundTask), result in onPostExecute (by default handed to the callback, if any).
 */
public abstract class CommonAsyncTask extends BaseTask {

    public CommonAsyncTask() {
    }

    public CommonAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        return doInBackgroundTask(params);
    }

    /** The request of a task that names its work so; none by default. */
    protected Object doInBackgroundTask(Object... params) throws Exception {
        return null;
    }
}
