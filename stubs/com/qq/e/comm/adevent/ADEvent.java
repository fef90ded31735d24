// Stand-in for the Tencent ads SDK event (an ads host): a type and its parameters.
package com.qq.e.comm.adevent;

public class ADEvent {
    private final int type;
    private final Object[] params;

    public ADEvent(int type, Object... params) {
        this.type = type;
        this.params = params;
    }

    @Override
    public String toString() {
        return "ADEvent{type=" + type + ", params=" + java.util.Arrays.toString(params) + "}";
    }
}
