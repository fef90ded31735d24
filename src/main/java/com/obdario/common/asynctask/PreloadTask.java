/*
 * Calls ApiRequestFactory.preload in the background and always returns null to the listener-based
 * base class; the work is done entirely inside that call.
 */
package com.obdario.common.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.ApiRequestFactory;

import org.json.JSONException;

public class PreloadTask extends BaseListenerAsyncTask {
    public static long lastTime = 0;

    public PreloadTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        ApiRequestFactory.preload();
        return null;
    }

    @Override
    protected void onPreExecute() {

    }
}
