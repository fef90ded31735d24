package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * An untyped task, as {@link BaseTask}: work in doInBackground/runInBackground, result in
 * onPostExecute (by default handed to the callback, if any).
 */
public abstract class SimpleTask extends BaseTask {

    public SimpleTask() {
    }

    public SimpleTask(AsyncCallback callback) {
        super(callback);
    }
}
