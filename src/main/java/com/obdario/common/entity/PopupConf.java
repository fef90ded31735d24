package com.obdario.common.entity;

/**
 * Which pushed popups the server lets show while popups are limited ("popup_conf" of the login
 * config): "1" shows the popup.
 */
public class PopupConf {

    private String packets_reward_popup;
    private String video_ad_reward_popup;

    public String getPackets_reward_popup() {
        return packets_reward_popup;
    }

    public String getVideo_ad_reward_popup() {
        return video_ad_reward_popup;
    }
}
