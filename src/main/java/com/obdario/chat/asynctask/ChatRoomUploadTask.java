package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Uploads the file of a chat-room message: params are the local file, the type ("image",
 * "sound"), the message id and the room id. The reply (its JSON names the media id, mid) goes to
 * the callback as action 1.
 */
public class ChatRoomUploadTask extends AsyncTask<String, Integer, HttpClient.HttpResult> {
    private final ActionCallback callback;

    public ChatRoomUploadTask(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected HttpClient.HttpResult doInBackground(String... params) {
        return ApiRequestFactory.uploadRoomFile(params[0], params[1], params[2], params[3]);
    }

    @Override
    protected void onPostExecute(HttpClient.HttpResult result) {
        if (callback != null && result != null) {
            callback.onAction(1, result);
        }
    }
}
