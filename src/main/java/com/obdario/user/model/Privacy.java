package com.obdario.user.model;

import java.io.Serializable;

/**
 * One privacy switch of the user (invisible_list / invisible_conf): its id and on/off status.
 */
public class Privacy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
