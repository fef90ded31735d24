package com.obdario.chat.model.bean;

import com.obdario.chat.entity.ChatBoxEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The server's answer when a chat box is loaded or sent: the chat box.
 */
public class ChatBoxSendBean extends BaseBean {

    private ChatBoxEntity data;

    public ChatBoxEntity getData() {
        return data;
    }
}
