package com.obdario.chat.adapter;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.file.FileCallback;

/**
 * Result of a voice or video download of a chat row: state 5 with the saved file, or state 4
 * (failed); the download task stores it when it finishes.
 */
class DownloadCallback extends FileCallback {
    private final ChatMessage message;

    DownloadCallback(ChatMessageAdapter.DownloadTask task, ChatMessage message) {
        this.message = message;
    }

    @Override
    public void onSuccess(String path) {
        message.setLocalFileName(path);
        message.setState(5);
    }

    @Override
    public void onFailure(int code) {
        message.setState(4);
    }
}
