package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;

/**
 * An untyped task, as {@link BaseTask}: work in doInBackground/runInBackground, result in
 * onPostExecute (by default handed to the callback, if any).
 */
public abstract class BaseDataTask extends BaseTask {

    /** Parses the server's answers (JSON) into beans. */
    protected final JsonParser dataParser = new JsonParser();

    public BaseDataTask() {
    }

    public BaseDataTask(AsyncCallback callback) {
        super(callback);
    }
}
