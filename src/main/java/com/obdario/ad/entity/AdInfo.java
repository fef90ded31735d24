package com.obdario.ad.entity;

/**
 * A start-screen advert as the server describes it and the ads table stores it: when it shows
 * (start_time..end_time, seconds), what it shows (type, style, content, duration), whether it
 * was already shown (ad_tag) and when it last changed (timestamp, the server's dateline).
 */
public class AdInfo {

    private String id;
    private String type;
    private String style;
    private String content;
    private String duration;
    private String show_front;
    private String src;
    private String href;
    private String url;
    private String failtime;
    private long start_time;
    private long end_time;
    private long timestamp;
    private int ad_tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public String getShow_front() {
        return show_front;
    }

    /** The picture or video shown. */
    public String getSrc() {
        return src;
    }

    /** The link a tap on the advert opens. */
    public String getHref() {
        return href;
    }

    /** The page of the advert. */
    public String getUrl() {
        return url;
    }

    public void setFailtime(String failtime) {
        this.failtime = failtime;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getAd_tag() {
        return ad_tag;
    }

    public void setAd_tag(int ad_tag) {
        this.ad_tag = ad_tag;
    }
}
