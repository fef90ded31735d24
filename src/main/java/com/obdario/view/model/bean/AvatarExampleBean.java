/*
 * One sample picture on the verification-photo page: the picture, an optional mark drawn over it
 * (0 for the default), whether it shows what not to do, and the caption.
 */
package com.obdario.view.model.bean;

public class AvatarExampleBean {

    public final int imageRes;
    public final int markRes;
    public final boolean wrong;
    public final String desc;

    public AvatarExampleBean(int imageRes, int markRes, boolean wrong, String desc) {
        this.imageRes = imageRes;
        this.markRes = markRes;
        this.wrong = wrong;
        this.desc = desc;
    }
}
