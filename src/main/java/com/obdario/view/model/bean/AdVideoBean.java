/*
 * A rewarded-video notice pushed by the server ("video_ad_reward"); type "1" means the reward is
 * for an ad the user is playing now.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class AdVideoBean implements Serializable {

    public String type;
}
