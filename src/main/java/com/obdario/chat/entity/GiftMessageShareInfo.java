package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * What a received gift is shared with (fields named as the server's JSON keys): the share
 * target's app id, the title, text, picture and link of the shared card.
 */
public class GiftMessageShareInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appid;
    private String title;
    private String body;
    private String imgurl;
    private String url;

    public String getAppid() {
        return appid;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl() {
        return url;
    }
}
