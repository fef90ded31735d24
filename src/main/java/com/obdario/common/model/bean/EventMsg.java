package com.obdario.common.model.bean;

/**
 * An event posted on the CurrentUserProvider bus: a type code (meaning set by the receiving
 * screen, e.g. 1000 refresh, 1002 red point) and an optional payload.
 */
public class EventMsg {

    private int type;
    private Object msg;

    public EventMsg(int type, Object msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public Object getMsg() {
        return msg;
    }
}
