package com.obdario.dynamic.entity;

/**
 * A banner at the top of the dynamics list: its picture and the link it opens.
 */
public class BlogTopEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String adpic;
    private String url;

    public String getAdpic() {
        return adpic;
    }

    public String getUrl() {
        return url;
    }
}
