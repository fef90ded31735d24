package com.obdario.common.model.bean;

/**
 * One SVGA animation the server offers (login config "svga_list"): its key, file name and
 * address, and whether the current file has been downloaded ("1").
 */
public class SvgaListBean {

    private String key;
    private String name;
    private String url;
    private String status;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
