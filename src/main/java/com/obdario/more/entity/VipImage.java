package com.obdario.more.entity;

/**
 * Pictures of a privilege as the privileges page draws them: the picture, its list image and its
 * info image.
 */
public class VipImage implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String img_url;
    private String img_list;
    private String img_info;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setImg_list(String img_list) {
        this.img_list = img_list;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }
}
