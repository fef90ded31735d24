package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import java.io.Serializable;

/**
 * What an accost sends: the gift, the greeting message and the first-time tip dialog.
 */
public class AccostInfo implements Serializable {
    private Gift gift_info;
    private MsgInfo msg_info;
    private DialogButton dialog;

    public Gift getGift_info() {
        return gift_info;
    }

    public MsgInfo getMsg_info() {
        return msg_info;
    }

    public DialogButton getDialog() {
        return dialog;
    }

    /**
     * The greeting: its id and text.
     */
    public static class MsgInfo implements Serializable {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
