/*
 * One unit of a ControlRequest: up to three values and an outcome. The first value is the
 * event's data (what a request carries in, or the result a call gives back; also read as value,
 * result, payload or flag), the second its message or raw server reply (content, response), the
 * third an extra value. success/failed tell the outcome, cancelled that the request was stopped.
 */
package com.obdario.control.task;

public class ControlEvent {

    public boolean success;
    public boolean failed;
    /** The same as failed, for the callers that ask for errors. */
    public boolean hasError;
    public boolean cancelled;
    /** True while the event is a result delivered on the main thread. */
    public boolean isCallback;

    private Object first;
    private Object second;
    private Object third;
    private Object extra;
    private int type;
    ControlRequest request;

    public ControlEvent(Object data) {
        this.first = data;
    }

    public ControlEvent(Object data, Object message) {
        this.first = data;
        this.second = message;
    }

    /** type tells the kind of call; the three values follow. */
    public ControlEvent(int type, Object first, Object second, Object third) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Object getFirst() {
        return first;
    }

    public void setFirst(Object value) {
        this.first = value;
    }

    public Object getSecond() {
        return second;
    }

    public void setSecond(Object value) {
        this.second = value;
    }

    public Object getThird() {
        return third;
    }

    public void setThird(Object value) {
        this.third = value;
    }

    public Object getData() {
        return first;
    }

    public void setData(Object data) {
        this.first = data;
    }

    public Object getValue() {
        return first;
    }

    public Object getResult() {
        return first;
    }

    public Object getPayload() {
        return first;
    }

    /** The data as a yes/no answer, or null when it is something else. */
    public Boolean getFlag() {
        return first instanceof Boolean ? (Boolean) first : null;
    }

    public Object getContent() {
        return second;
    }

    public Object getResponse() {
        return second;
    }

    public Object getExtra() {
        return third;
    }

    public void setExtra(Object extra) {
        this.third = extra;
    }

    public int getType() {
        return type;
    }

    public void setSuccess(boolean success) {
        this.success = success;
        this.failed = !success;
        this.hasError = !success;
    }

    public ControlRequest getRequest() {
        return request;
    }

    /** The running request seen as a task: it takes results and can be finished. */
    public ControlRequest getTask() {
        return request;
    }
}
