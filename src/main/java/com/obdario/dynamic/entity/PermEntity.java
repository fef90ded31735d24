package com.obdario.dynamic.entity;

/**
 * What the user may do in dynamics. blog_publish: perm "0" means publishing is not allowed yet,
 * and url is the page explaining what to do.
 */
public class PermEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Perm blog_publish;

    public Perm getBlog_publish() {
        return blog_publish;
    }

    /** One permission: perm "1" allowed, "0" not; url explains how to get it. */
    public static class Perm implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String perm;
        private String url;

        public String getPerm() {
            return perm;
        }

        public String getUrl() {
            return url;
        }
    }
}
