package com.obdario.live.adapter;

/**
 * The list of live rooms offered in a room's panels. Which entry is chosen is shared by every
 * list and put back to "0" (none) when a room closes.
 */
public class LiveListAdapter {

    /** The chosen entry; "0" when none is. */
    public static String selectedState = "0";
}
