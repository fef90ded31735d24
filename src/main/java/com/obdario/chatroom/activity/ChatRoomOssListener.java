/*
 * Handles the end of an OSS upload for one chat room message. On success it starts an
 * UploadOssFileAsynacTask that registers the uploaded file name with the server, and hands it a
 * ChatRoomUploadCallback that reads this listener's activity and message fields directly. On
 * failure it marks the message failed in memory and, when the activity has a chatDao, also in
 * storage.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class ChatRoomOssListener implements AliOssHelper.OssUploadListener {

    final ChatRoomChatActivity activity;
    final ChatMessage message;

    ChatRoomOssListener(ChatRoomChatActivity chatRoomChatActivity, ChatMessage message) {
        this.activity = chatRoomChatActivity;
        this.message = message;
    }

    @Override // com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper.OssUploadListener
    public void onFailed(String filePath, String fileName) {
        LogUtils.log("ChatRoomChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
        this.message.setPace("0");
        this.message.setState(4);
        if (this.activity.chatDao != null) {
            this.activity.chatDao.updateMessageState(this.message.getMsgID(), 4);
        }
    }

    @Override // com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper.OssUploadListener
    public void onSuccess(String str, String str2, String str3) {
        LogUtils.log("ChatRoomChatActivity", "URL===" + str + " path==" + str2 + " filename==" + str3);
        // The type argument is "image" only when commType is 1 and "" otherwise. The path is the
        // third callback argument with a leading slash, so a file name of "a.jpg" is sent as
        // "/a.jpg".
        UploadOssFileAsynacTask uploadOssFileAsynacTask = new UploadOssFileAsynacTask(this.message.getCommType() == 1 ? "image" : "", "/" + str3, new ChatRoomUploadCallback(this));
        uploadOssFileAsynacTask.executeTask(new String[0]);
    }
}
