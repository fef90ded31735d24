// Stand-in for the ad mediation SDK (an ads host): user segment for targeting (kept).
package com.bytedance.msdk.api;

import java.util.Map;

public class UserInfoForSegment {
    public void setUserId(String userId) {
    }

    public void setGender(String gender) {
    }

    public void setChannel(String channel) {
    }

    public void setSubChannel(String subChannel) {
    }

    public void setAge(int age) {
    }

    public void setUserValueGroup(String group) {
    }

    public void setCustomInfos(Map<String, String> infos) {
    }
}
