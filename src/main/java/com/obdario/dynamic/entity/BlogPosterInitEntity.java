package com.obdario.dynamic.entity;

public class BlogPosterInitEntity implements java.io.Serializable {
}
