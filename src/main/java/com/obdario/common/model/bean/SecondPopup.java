package com.obdario.common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The popup that asks a user to stay when leaving a payment (second_popup): a title, a line
 * under it and two buttons (leave, stay), each with the link it opens.
 */
public class SecondPopup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String title_sub;
    private List<ButtonBean> button;

    public String getTitle() {
        return title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    /** One button: its text and the link it opens. */
    public static class ButtonBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }
    }
}
