package com.obdario.match.entity;

import java.io.Serializable;

/**
 * The data of a "video_match" message: the user the video match found and the video model the
 * call uses. Passed to BoyVideoTalkSearchingActivity as the "videoMatch" extra.
 */
public class VideoMatchedBean implements Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private String age;
    private String video_model;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getVideo_model() {
        return video_model;
    }
}
