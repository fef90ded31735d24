/*
 * Runs on the UI thread after an image upload task reports a non-zero errno, and redraws the chat
 * list through the activity reached via the callback's outer reference.
 */
package com.obdario.chat.activity;

/** 上传失败后刷新消息列表 */
    class FailedMessageUpdater implements Runnable {

        final OssUploadCallback.UploadTaskCallback target;

        FailedMessageUpdater(OssUploadCallback.UploadTaskCallback target) {
            this.target = target;
        }

        @Override
        public void run() {
            NewChatActivity.refreshChatList(target.outer.activity, target.outer.activity.chatAdapter);
        }
    }
