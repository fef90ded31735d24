package com.obdario.dynamic.entity;

public class BlogPosterEntity implements java.io.Serializable {
}
