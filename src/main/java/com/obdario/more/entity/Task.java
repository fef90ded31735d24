package com.obdario.more.entity;

/**
 * A daily task of the task list, parsed by ServerDataParser. No screen reads its fields yet.
 */
public class Task implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
