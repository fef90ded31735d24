package com.obdario.dynamic.entity;

/**
 * Width and height of a picture, as the server sends them (strings of pixels).
 */
public class Pic_Size implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String width;
    private String height;

    public Pic_Size() {
    }

    public Pic_Size(String width, String height) {
        this.width = width;
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
