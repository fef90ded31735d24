/*
 * Finishes sending a chat room message once the server has answered the file registration. On
 * errno 0 it takes the returned mid as the message body, marks the message as fully uploaded and
 * sent, and pushes it out through WeihuaInterface. On any other errno it marks the message failed
 * in memory and, when the activity has a chatDao, also in storage. It relies on the message and
 * activity that its ChatRoomOssListener holds.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.util.StringUtils;
import com.weihua.interfaces.WeihuaInterface;

class ChatRoomUploadCallback implements AsyncCallback {

    final ChatRoomOssListener listener;

    ChatRoomUploadCallback(ChatRoomOssListener OssListener) {
        this.listener = OssListener;
    }

    @Override
    public void onError(NetError netError) {
        this.listener.message.setPace("0");
        this.listener.message.setState(4);
        if (this.listener.activity.chatDao != null) {
            this.listener.activity.chatDao.updateMessageState(this.listener.message.getMsgID(), 4);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Assumes UploadOssFileAsynacTask always delivers an UploadFileBean; any other result type
        // would make this cast throw.
        UploadOssFileAsynacTask.UploadFileBean uploadFileBean = (UploadOssFileAsynacTask.UploadFileBean) obj;
        if (uploadFileBean.getErrno() == 0) {
            // A null mid becomes an empty body, so the built JSON never carries null here.
            this.listener.message.setBody(StringUtils.nullToEmpty(uploadFileBean.getMid()));
            this.listener.message.setPace("100");
            this.listener.message.setState(1);
            // Only commType 1 is sent with the "Image" type; every other type goes out with "".
            // The role comes from the activity's sendBean.init.
            String str = this.listener.message.getCommType() == 1 ? "Image" : "";
            WeihuaInterface.sendMessageByType(str, ChatMessageBuilder.buildClientMsgJsonWithBean(this.listener.message, str, this.listener.activity.sendBean.init.role, null), this.listener.activity.chatTarget);
            return;
        }
        this.listener.message.setPace("0");
        this.listener.message.setState(4);
        // Without a chatDao, the failed state 4 exists only on the in-memory message and is not
        // persisted.
        if (this.listener.activity.chatDao != null) {
            this.listener.activity.chatDao.updateMessageState(this.listener.message.getMsgID(), 4);
        }
    }
}
