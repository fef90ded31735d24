/*
 * Runnable posted to the UI thread that redraws the chat adapter of the activity held by the given
 * UploadCallback.
 */
package com.obdario.chatroom.activity;

/**
 * 通知视图刷新
 **/
class NotifyAdapterRunnable implements Runnable {
    final UploadCallback callback;

    NotifyAdapterRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.chatAdapter.notifyDataSetChanged();
    }
}
