package com.obdario.chat.data.bean;

import com.obdario.chat.entity.KitsInfoEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The server's answer to a chat kit request (a question, true words or a picture to send): the
 * kit, and the message shown when the kits tip is closed.
 */
public class ChatKitResult extends BaseBean {

    private KitsInfoEntity kits_info;
    private String tips_close_message;

    public KitsInfoEntity getKits_info() {
        return kits_info;
    }

    public void setKits_info(KitsInfoEntity kits_info) {
        this.kits_info = kits_info;
    }

    public String getTips_close_message() {
        return tips_close_message;
    }

    public void setTips_close_message(String tips_close_message) {
        this.tips_close_message = tips_close_message;
    }
}
