package com.obdario.me.model.bean.audio;

import java.io.Serializable;

/**
 * An example text shown while recording the voice signature.
 */
public class RecordExampleModel implements Serializable {
    private String title;
    private String content;
    private String bottom_slogan;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBottom_slogan() {
        return bottom_slogan;
    }
}
