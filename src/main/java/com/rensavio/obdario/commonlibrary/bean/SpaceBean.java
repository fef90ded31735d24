package com.rensavio.obdario.commonlibrary.bean;

/**
 * A blank row of a list: its height in pixels, background colour resource (0 = none) and side
 * margins in pixels. Shown by CommonSpaceBinder.
 */
public class SpaceBean {

    private int height;
    private int colorRes;
    private int marginLeft;
    private int marginRight;

    public SpaceBean(int height) {
        this(height, 0);
    }

    public SpaceBean(int height, int colorRes) {
        this.height = height;
        this.colorRes = colorRes;
    }

    public int getHeight() {
        return height;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
