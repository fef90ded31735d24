package com.obdario.chat.data.bean;

import java.io.Serializable;

/**
 * The data of an "add_friendly" command: whose friendliness with the user changed and its new
 * value (fields named as the server's JSON keys). Passed on as the chat_EVENT_CODE_016 event.
 */
public class AddFriendlyResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userid;
    public String friendly;
}
