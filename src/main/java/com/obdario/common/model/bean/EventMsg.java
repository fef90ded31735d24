package com.obdario.common.model.bean;

/**
 * An event posted on the CurrentUserProvider bus: a type code (meaning set by the receiving
 * screen, e.g. 1000 refresh, 1002 red point) and an optional payload.
 *
 * @param <T> the payload's type
 */
public class EventMsg<T> {

    private final int type;
    private final T data;

    public EventMsg(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    /** Same as {@link #getData()}. */
    public T getMsg() {
        return data;
    }
}
