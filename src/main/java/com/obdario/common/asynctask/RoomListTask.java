/*
 * Loads a chat room list and passes the parsed RoomListBean to the listener only when one was
 * parsed.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class RoomListTask extends BaseListenerAsyncTask {
    public RoomListTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        // Expects at least three string parameters: sort type, sort direction, then a third value
        // that getRoomList takes first; fewer throws ArrayIndexOutOfBoundsException in the
        // background.
        String sorttype = (String) object[0];
        String sortdirection = (String) object[1];
        HttpClient.HttpResult result = ApiRequestFactory.getRoomList((String)object[2], sorttype, sortdirection);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (!StringUtils.isEmpty(response)) {
            return gson.fromJson(response, RoomListBean.class);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(@NonNull Object result) {
        RoomListBean bean = (RoomListBean) result;
        // Replaces the base delivery entirely: a null bean or a null listener results in no call
        // at all.
        if (listener != null && bean != null) {
            listener.doAfterAscTask(bean);
        }
    }
}
