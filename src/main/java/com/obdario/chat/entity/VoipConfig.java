package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * The call settings the server sends (fields named as its JSON keys): whether calls that do not
 * get through are passed on to the phone (voip_enable 1), the gold a call needs at least, the
 * tips shown for it, and how long a video call rings (video_wait_time) and when its alert shows
 * (video_alert_time), in seconds.
 */
public class VoipConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int voip_enable;
    private int limit_gold;
    private String video_voip_tips;
    private String set_mobile_tips;
    private int video_wait_time;
    private int video_alert_time;

    public int getVoip_enable() {
        return voip_enable;
    }

    public int getLimit_gold() {
        return limit_gold;
    }

    public String getVideo_voip_tips() {
        return video_voip_tips;
    }

    public String getSet_mobile_tips() {
        return set_mobile_tips;
    }

    public int getVideo_wait_time() {
        return video_wait_time;
    }

    public int getVideo_alert_time() {
        return video_alert_time;
    }
}
