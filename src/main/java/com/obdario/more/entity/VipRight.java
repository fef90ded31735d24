package com.obdario.more.entity;

/**
 * One right a VIP level gives. No screen reads its fields yet.
 */
public class VipRight implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
