package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * The voice signature recorder's settings.
 */
public class SingsoundConfBean implements Serializable {
    private String content;
    private String max_time;
    private String min_time;
    private String show_next_button;

    public String getContent() {
        return content;
    }

    public String getMax_time() {
        return max_time;
    }

    public String getMin_time() {
        return min_time;
    }

    public String getShow_next_button() {
        return show_next_button;
    }
}
