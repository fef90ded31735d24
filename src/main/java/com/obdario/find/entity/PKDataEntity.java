package com.obdario.find.entity;

import java.io.Serializable;

/**
 * A PK between two anchors: the other anchor, the linked user, and the PK's type and length.
 */
public class PKDataEntity implements Serializable {
    private Micinguser liveuser;
    private Micinguser micinguser;
    private String pktype;
    private String pktimelong;

    public Micinguser getLiveuser() {
        return liveuser;
    }

    public Micinguser getMicinguser() {
        return micinguser;
    }

    public String getPktype() {
        return pktype;
    }

    public String getPktimelong() {
        return pktimelong;
    }
}
