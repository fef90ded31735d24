/*
 * Mutable holder for one string, which stays null until setValue is called.
 */
package com.obdario.noble;

public class ValueHolder implements c.k.a.b.d_2.c_2 {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
