package com.obdario.live.entity;

/**
 * One camera filter of the beauty panel: its shown name, the engine's filter type and its place
 * in the list.
 */
public class ItemData {
    public String filterName;
    public String filterType;
    public int position;
}
