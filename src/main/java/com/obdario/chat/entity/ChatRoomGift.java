package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The body of a gift message in a chat room: the gift, and the ids of the members it was sent to
 * (forward).
 */
public class ChatRoomGift implements Serializable {

    private static final long serialVersionUID = 1L;

    private Gift gift;
    private List<String> forward;

    public Gift getGift() {
        return gift;
    }

    public List<String> getForward() {
        return forward;
    }
}
