package com.obdario.me.model.bean.kt;

import java.io.Serializable;

/**
 * A picture of a verification: its local path before upload, its address after.
 */
public class PicUrlData implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
