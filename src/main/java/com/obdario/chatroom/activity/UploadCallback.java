/*
 * Receives the result of an OSS upload for one chat message. On success, it registers the uploaded
 * file with UploadOssFileAsynacTask, builds the media URL from the returned mid, fills the map URL
 * of the message's position info, and sends the message as LongText to the activity's chat target.
 * A failure at either stage marks the message with state 4 and redraws the chat list on the UI
 * thread; the network and OSS failure paths also pass an error to the activity's
 * handleErrorAction.
 */
package com.obdario.chatroom.activity;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.StringUtils;
import com.weihua.interfaces.WeihuaInterface;

/**
 * 上传回调
 **/
class UploadCallback implements AliOssHelper.OssUploadListener {
    final ChatRoomChatActivity activity;
    final ChatMessage message;
    /**
     * File name given to buildClientMsgJsonWithSender when the message is sent.
     */
    final String fileName;

    UploadCallback(ChatRoomChatActivity activity, ChatMessage message, String fileName) {
        this.activity = activity;
        this.message = message;
        this.fileName = fileName;
    }

    @Override
    public void onUploadSuccess(String url, String path, String filename) {
        LogUtils.debug("ChatRoomChatActivity",
                CommonHelper.newBuilderConcat5Str("URL===", url, " path==", path, " filename==")
                        .append(filename).toString());

        // The uploaded object's name is registered with a leading slash.
        String name = "/" + filename;
        new UploadOssFileAsynacTask("image", name, new AsyncCallback() {
            @Override
            public void onSuccess(Object data) {
                UploadOssFileAsynacTask.UploadFileBean uploadFileBean = (UploadOssFileAsynacTask.UploadFileBean) data;
                if (uploadFileBean.getErrno() == 0) {
                    String s = StringUtils.buildMediaUrl(uploadFileBean.getMid());
                    // 填充地址信息
                    if (null != message.getUserExt() && null != message.getUserExt().getPositionInfo()) {
                        message.getUserExt().getPositionInfo().setMapUrl(s);
                    }
                    // The local file name is cleared while the message JSON is built, so the sent
                    // JSON lacks it. It is then set to the upload path so the local message keeps
                    // a reference to the file.
                    message.setLocalFileName("");
                    WeihuaInterface.sendMessageByType(
                            "LongText"
                            , ChatMessageBuilder.buildClientMsgJsonWithSender(
                                    message
                                    , "LongText"
                                    , activity.sendBean.init.role
                                    , fileName, null), activity.chatTarget);
                    message.setLocalFileName(path);
                } else {
                    // A non-zero errno marks the message with state 4 and redraws the list on the
                    // UI thread through NotifyAdapterRunnable.
                    message.setState(4);
                    activity.runOnUiThread(new NotifyAdapterRunnable(UploadCallback.this));
                }
            }

            @Override
            public void onFailure(NetError error) {
                // Network failure of the registration task is passed to the activity, and the
                // message is marked with state 4.
                activity.handleErrorAction(error);
                message.setState(4);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.chatAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).execute(new String[0]);
    }

    @Override
    public void onUploadFailed(String filePath, String fileName) {
        LogUtils.debug("ChatRoomChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
        // An upload failure is passed on as a NetError with code 404 before the message is marked
        // with state 4.
        activity.handleErrorAction(new NetError(404, ""));
        message.setState(4);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.chatAdapter.notifyDataSetChanged();
            }
        });
    }
}
