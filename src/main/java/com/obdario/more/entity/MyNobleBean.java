package com.obdario.more.entity;

public class MyNobleBean implements java.io.Serializable {
}
