package com.obdario.more.entity;

/**
 * The app update the server offered, kept for the process: update 0 none, 1 optional, 2 forced;
 * version, title, description and download URL; and whether the download is running.
 */
public class Upgrade {
    public static int     update;
    public static String  version;
    public static String  title;
    public static String  update_desc;
    public static String  downurl;
    public static boolean isDownloading;

    private Upgrade() {
    }
}
