/*
 * Creates an order from two string parameters in the background and gives the parsed OrderBean to
 * the listener on the UI thread. The params passed to the task must be a String array with at
 * least two entries. These fill the first two createOrder arguments, and the other three are sent
 * as empty strings. Malformed JSON is caught and treated like a failed request, so the listener is
 * called only with a non-null bean.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class OrderAsyncTask extends AsyncTask {

    private Gson gson;
    private com.obdario.callback.AfterAscTaskListener listener;

    public OrderAsyncTask(com.obdario.callback.AfterAscTaskListener listener) {
        this.gson = new Gson();
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        String[] strings = (String[]) objects;

        HttpResult result = ApiRequestFactory.createOrder(strings[0], strings[1], "", "", "");
        String jsonStr = result.success && result.code == 200 ? result.content : null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return gson.fromJson(jsonStr, OrderBean.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        OrderBean bean = (OrderBean) o;
        if (null != bean) {
            if (null != listener) {
                listener.doAfterAscTask(bean);
            }
        }
    }
}
