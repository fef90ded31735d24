package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the family requests that answer through a ResultCallback: the reply text goes to
 * onResult under "resultStr" with the task's request code; a failed request gives "".
 * The callback is held weakly, so a closed screen is not kept alive by a pending request.
 */
public abstract class FamilyResultTask extends AsyncTask {

    private final WeakReference<ResultCallback> callbackRef;
    protected final int                         requestCode;

    protected FamilyResultTask(ResultCallback callback, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
    }

    /** Sends the request for the given parameters (the Strings the caller executed with). */
    protected abstract HttpClient.HttpResult request(String[] params) throws Exception;

    /** Same as executeTask. */
    public void start(String... params) {
        executeTask(params);
    }

    /** Same as executeTask. */
    public void startTask(String... params) {
        executeTask(params);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        String[] args = new String[params == null ? 0 : params.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = params[i] == null ? "" : String.valueOf(params[i]);
        }
        HttpClient.HttpResult result = request(args);
        if (result != null && Boolean.TRUE.equals(result.success) && result.code == 200 && result.body != null) {
            return result.body;
        }
        return "";
    }

    @Override
    protected void onPostExecute(Object result) {
        ResultCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result == null ? "" : (String) result);
        callback.onResult(requestCode, map);
    }

    /** The i-th parameter, or "" when the caller passed fewer. */
    protected static String arg(String[] params, int i) {
        return params != null && i < params.length && params[i] != null ? params[i] : "";
    }

    /** A form of the given key/value pairs. */
    protected static HttpClient.RequestParams form(String... keyValues) {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return form;
    }
}
