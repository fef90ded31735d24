package com.obdario.common.entity;

import java.io.Serializable;

/**
 * A school the user can pick as "graduated from" (the university list of the profile editor).
 */
public class UniversityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /** The search text the name matched, for highlighting in the search list; local only. */
    private transient String field;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setField(String field) {
        this.field = field;
    }
}
