package com.rensavio.obdario.commonlibrary.helper.eventbus;

/**
 * One app event on the event bus: an event code (e.g. "EVENT_CODE_0017") and optional data.
 *
 * @param <T> type of the data
 */
public class EventMessage<T> {

    private String code;
    private T data;

    public EventMessage(String code) {
        this.code = code;
    }

    public EventMessage(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** Same as {@link #getCode()}. */
    public String getEventCode() {
        return code;
    }

    /** Same as {@link #setCode(String)}. */
    public void setEventCode(String code) {
        this.code = code;
    }

    /** The event code, under the name some subscribers read it by. */
    public String getKey() {
        return getCode();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EventMessage{code=" + code + ", data=" + data + "}";
    }
}
