package com.obdario.more.entity;

public class WatchEntity implements java.io.Serializable {
}
