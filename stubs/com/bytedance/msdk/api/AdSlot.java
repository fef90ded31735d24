// Stand-in for the ad mediation SDK (an ads host): an ad request (kept).
package com.bytedance.msdk.api;

import java.util.Map;

public class AdSlot {
    private String userID;
    private int segmentId;

    public String getUserID() {
        return userID;
    }

    public int getSegmentId() {
        return segmentId;
    }

    /**
     * Only setUserID is stored; the other setters drop their value, unlike the SDK's builder,
     * which keeps each.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setAdStyleType(int type) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userID = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setCustomData(Map<String, String> data) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
