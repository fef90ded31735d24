package com.obdario.more.entity;

/**
 * One right of a noble level, as the purchase-success page lists it. No screen reads its fields
 * yet.
 */
public class NobleRight implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
