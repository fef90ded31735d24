package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * One intimacy level of the chat's intimacy animation (fields named as the server's JSON keys):
 * the popularity range it covers (min to max), its icon and the animation played for it; index is
 * its place in the list, set when it is picked.
 */
public class QinmiduViewConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String min;
    private String max;
    private String icon;
    private String animation_type;
    private int index;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getIcon() {
        return icon;
    }

    public String getAnimation_type() {
        return animation_type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
