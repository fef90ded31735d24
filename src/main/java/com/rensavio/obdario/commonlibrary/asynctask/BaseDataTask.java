package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * An untyped task, as {@link BaseTask}: work in doInBackground/runInBackground, result in
 * onPostExecute (by default handed to the callback, if any).
 */
public abstract class BaseDataTask extends BaseTask {

    public BaseDataTask() {
    }

    public BaseDataTask(AsyncCallback callback) {
        super(callback);
    }
}
