/*
 * Holds the recorder's example lines and its limits. The limits and the next-button flag are kept
 * as strings, so a caller that needs numbers or a flag must parse them and handle null.
 */
package com.obdario.me.model.bean;

import com.obdario.me.model.bean.audio.RecordExampleModel;

import java.io.Serializable;
import java.util.List;

/**
 * The voice signature recorder's settings.
 */
public class SingsoundConfBean implements Serializable {
    /** The example lines offered to read aloud. */
    private List<RecordExampleModel> content;
    /**
     * Longest and shortest recording lengths, both as text; nothing here checks that min is below
     * max.
     */
    private String max_time;
    private String min_time;
    private String show_next_button;

    public List<RecordExampleModel> getContent() {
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
