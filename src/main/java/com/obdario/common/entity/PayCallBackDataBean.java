/*
 * Carries an image URL, a title, a subtitle, a web URL and a list of DescListBean, with a getter
 * and setter for each and no other behaviour. All five fields start as null.
 */
package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

public class PayCallBackDataBean implements Serializable {

    private String img_url;
    private String title;
    private String subtitle;
    private String web_url;
    /**
     * Stored and returned by reference. Java serialization of this bean succeeds only if the list
     * and every DescListBean in it are serializable.
     */
    private List<DescListBean> desc_list;

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getWeb_url() {
        return web_url;
    }

    public List<DescListBean> getDesc_list() {
        return desc_list;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public void setDesc_list(List<DescListBean> desc_list) {
        this.desc_list = desc_list;
    }
}
