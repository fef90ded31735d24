package com.obdario.family.activity;

import java.io.Serializable;

/**
 * The "familyup" notice (a family went up a level), passed on in the ACTION_FAMILY_UP broadcast.
 * No screen reads its fields yet, so it holds none.
 */
public class FamilyUpEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
