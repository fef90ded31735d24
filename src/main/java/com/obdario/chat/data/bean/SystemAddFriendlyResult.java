package com.obdario.chat.data.bean;

import java.io.Serializable;

/**
 * The data of a system "add friendly" message: whose friendliness changed and its new value
 * (fields named as the server's JSON keys).
 */
public class SystemAddFriendlyResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userid;
    public String friendly;
}
