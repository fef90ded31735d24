package com.obdario.chat.data.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.LoveTreeEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The server's answer about the love tree with a user: the tree card to send, and the dialog shown
 * when it cannot be planted yet.
 */
public class LoveTreeResult extends BaseBean {

    public LoveTreeEntity data;
    public DialogButton button;
}
