package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * A red packet waiting in a live room and where it shows (left_3 or right_5).
 */
public class GetRedPacketBean extends BaseBean {
    private RedPacketData data;

    public RedPacketData getData() {
        return data;
    }

    /**
     * The waiting red packet's position.
     */
    public static class RedPacketData implements Serializable {
        private String position;
        /** Picture of the red packet entry. */
        private String icon;
        /** Opened when the entry is tapped. */
        private String url;
        /** Seconds until the red packet can be grabbed. */
        private long countdown;

        public String getPosition() {
            return position;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public long getCountdown() {
            return countdown;
        }
    }
}
