package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A gift that counts in a PK between two live rooms.
 */
public class PKGiftEntity implements Serializable {
    private String id;
    private String name;
    private String image;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
