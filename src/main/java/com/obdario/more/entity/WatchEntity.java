package com.obdario.more.entity;

/**
 * A row of the who-watched-me / whom-I-watched lists, parsed by ServerDataParser. No screen reads its fields yet.
 */
public class WatchEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
