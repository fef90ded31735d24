/*
 * Handles the result of uploading a chat message's image file, then completes the send. On upload
 * success it registers the file name through UploadOssFileAsynacTask; when that returns errno 0,
 * the nested UploadTaskCallback stores the media url, sends the message as LongText and saves it.
 * Each failure path marks the message state 4, saves that when a DAO exists and refreshes the chat
 * list on the UI thread; the upload-failure and network-error paths also show an error. Both
 * callback levels mutate the same message object.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.util.StringUtils;
import com.weihua.interfaces.WeihuaInterface;

/**
 * 图片上传结果回调
 *
 */
class OssUploadCallback implements AliOssHelper.UploadListener {

    final NewChatActivity activity;
    final ChatMessage message;

    OssUploadCallback(NewChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(String URL, final String path, String filename) {
        LogUtils.log("NewChatActivity", "URL===" + URL + " path==" + path + " filename==" + filename);
        // Only the file name, prefixed with "/", goes to the task. The URL argument is only
        // logged.
        String url = "/" + filename;
        // path is carried into the nested callback so the message's local file name can be
        // restored after sending.
        UploadOssFileAsynacTask task = new UploadOssFileAsynacTask("image", url, new UploadTaskCallback(this, path));
        task.executeTask(new String[0]);
    }

    @Override
    public void onFailed(String filePath, String fileName) {
        LogUtils.log("NewChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
        activity.handleErrorAction(new NetError(404, "网络异常，请检查网络"));
        message.setState(4);
        if (activity.chatMessageDao != null) {
            activity.chatMessageDao.updateMessageState(message.getMsgID(), 4);
        }
        // runOnUiThread runs the refresh at once when already on the main thread and posts it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NewChatActivity.refreshChatList(activity, activity.chatAdapter);
            }
        });
    }

    static class UploadTaskCallback implements AsyncCallback {

        final OssUploadCallback outer;
        final String path;

        UploadTaskCallback(OssUploadCallback outer, String path) {
            this.outer = outer;
            this.path = path;
        }

        @Override
        public void onSuccess(Object data) {
            // The result is cast without a check, so the task must deliver an UploadFileBean here.
            UploadOssFileAsynacTask.UploadFileBean result = (UploadOssFileAsynacTask.UploadFileBean) data;
            if (result.getErrno() == 0) {
                // The media url is stored only where the message carries position info, as its map
                // url. Otherwise the url is not put on the message.
                String url = StringUtils.getMediaUrl(result.getMid());
                if (outer.message.getUserExt() != null &&
                        outer.message.getUserExt().getPositionInfo() != null) {
                    outer.message.getUserExt().getPositionInfo().setMapUrl(url);
                }
                // The local file name is empty while the client JSON is built, then set back to
                // path before saving. As a result, the sent message and the stored record differ
                // in that field.
                outer.message.setLocalFileName("");
                String toUserID = outer.message.getToUserid();
                // Uses the activity's chatUserId when the message has no recipient of its own.
                if (AppHelper.isEmpty(toUserID)) {
                    toUserID = NewChatActivity.chatUserId;
                }
                WeihuaInterface.sendMessageByType("LongText",
                        ChatMessageBuilder.buildClientMsgJson(outer.message, "LongText",
                                outer.activity.messageExtra), toUserID);
                //重新设置本地图片地址
                outer.message.setLocalFileName(this.path);
                if (outer.activity.chatMessageDao != null) {
                    outer.activity.chatMessageDao.updateMessage(outer.message);
                }
            } else {
                // A non-zero errno marks the message failed like the other paths, but shows no
                // error to the user.
                outer.message.setState(4);
                if (outer.activity.chatMessageDao != null) {
                    outer.activity.chatMessageDao.updateMessageState(outer.message.getMsgID(), 4);
                }
                outer.activity.runOnUiThread(new FailedMessageUpdater(this));
            }
        }

        @Override
        public void onError(NetError error) {
            outer.activity.handleErrorAction(error);
            outer.message.setState(4);
            if (outer.activity.chatMessageDao != null) {
                outer.activity.chatMessageDao.updateMessageState(outer.message.getMsgID(), 4);
            }
            outer.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewChatActivity.refreshChatList(outer.activity, outer.activity.chatAdapter);
                }
            });
        }
    }
}
