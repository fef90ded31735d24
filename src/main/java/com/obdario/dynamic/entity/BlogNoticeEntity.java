package com.obdario.dynamic.entity;

/**
 * A dynamics notice (someone praised or commented on a post, or a post of the user changed). Sent
 * on the bus to refresh the notice badge; TypeString2Int turns the server's type into the number
 * the stored notices use.
 */
public class BlogNoticeEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_PRAISE  = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_MY      = 3;

    /** "blog_praise" 1, "blog_comment" 2, "blog_my" 3, anything else 0. */
    public static int TypeString2Int(String type) {
        if ("blog_praise".equals(type)) {
            return TYPE_PRAISE;
        }
        if ("blog_comment".equals(type)) {
            return TYPE_COMMENT;
        }
        if ("blog_my".equals(type)) {
            return TYPE_MY;
        }
        return TYPE_UNKNOWN;
    }
}
