package com.obdario.me.model.bean;

import java.io.Serializable;
import me.drakeet.multitype.Items;

/**
 * A label row of the base-info editor or the profile: its kind (0 tags, 1-6 hobbies), the labels
 * picked, whether it is the user's own profile, and the tip under it.
 */
public class BaseInfoLabelBean implements Serializable {
    private int type;
    private Items labels;
    private boolean self;
    private String labelTips;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Items getLabels() {
        return labels;
    }

    public void setLabels(Items labels) {
        this.labels = labels;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getLabelTips() {
        return labelTips;
    }

    public void setLabelTips(String labelTips) {
        this.labelTips = labelTips;
    }
}
