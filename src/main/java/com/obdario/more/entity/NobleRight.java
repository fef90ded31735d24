package com.obdario.more.entity;

public class NobleRight implements java.io.Serializable {
}
