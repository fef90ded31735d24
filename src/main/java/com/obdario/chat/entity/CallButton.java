package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Whether the user may call the profile's owner (fields named as the server's JSON keys): one
 * entry for a voice call and one for a video call, each with is_call (1 allowed), its description
 * and the dialog shown when the call is not allowed.
 */
public class CallButton implements Serializable {

    private static final long serialVersionUID = 1L;

    private Button voice_button;
    private Button video_button;

    public Button getVoice_button() {
        return voice_button;
    }

    public Button getVideo_button() {
        return video_button;
    }

    /**
     * One call kind.
     */
    public static class Button implements Serializable {
        private static final long serialVersionUID = 1L;

        private int is_call;
        private String desc;
        private DialogButton button;

        public int getIs_call() {
            return is_call;
        }

        public String getDesc() {
            return desc;
        }

        public DialogButton getButton() {
            return button;
        }
    }
}
