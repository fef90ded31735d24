package com.obdario.common.entity;

import java.io.Serializable;

/**
 * The matchmaker popup: title, line under it, picture, button text, the notice shown on refusal
 * and where the refuse button sits ("1" beside the accept button).
 */
public class CupidPopupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String sub_title;
    private String pic;
    private String button_text;
    private String notice_msg;
    private String refuse_button_position;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getPic() {
        return pic;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public String getRefuse_button_position() {
        return refuse_button_position;
    }
}
