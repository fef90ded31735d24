package com.obdario.more.entity;

public class Task implements java.io.Serializable {
}
