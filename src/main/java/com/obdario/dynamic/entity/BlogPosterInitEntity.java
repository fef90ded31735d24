package com.obdario.dynamic.entity;

/**
 * What the poster picker starts from. No screen reads its fields yet.
 */
public class BlogPosterInitEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
