package com.obdario.nearby.entity;

/**
 * Wraps one object so Gson stores it as {"object": ...}.
 */
public class GsonObject {
    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
