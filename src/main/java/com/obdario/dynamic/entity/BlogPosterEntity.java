package com.obdario.dynamic.entity;

/**
 * A poster (picture template) offered for a dynamic. No screen reads its fields yet.
 */
public class BlogPosterEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
