package com.obdario.common.entity;

import java.io.Serializable;

/**
 * The "rate the app" popup the server pushes (app_evaluate): when to show it (type "2" at once,
 * "1" after delay_time milliseconds), its texts, and where a bad rating leads (tag_bad).
 */
public class AppEvaluateDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String delay_time;
    private String text_good;
    private String text_bad;
    private String text_encourage;
    private String tag_bad;

    public String getType() {
        return type;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public String getText_good() {
        return text_good;
    }

    public String getText_bad() {
        return text_bad;
    }

    public String getText_encourage() {
        return text_encourage;
    }

    public String getTag_bad() {
        return tag_bad;
    }
}
