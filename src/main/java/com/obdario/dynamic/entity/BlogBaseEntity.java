package com.obdario.dynamic.entity;

/**
 * A dynamic as the profile's dynamics strip lists it: its pictures, of which the strip shows the
 * first. An empty one stands for the "publish" tile at the head of the user's own strip.
 */
public class BlogBaseEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public java.util.List<BlogImageEntity> pictures;
}
