/*
 * A read-only holder for the detail of one air drop, extending BaseBean. It carries the sender,
 * the received and total counts and gold, and one entry per receiver. Every value is kept as a
 * String, so callers must parse counts, gold and prices before doing arithmetic. No setters exist,
 * and each getter hands back its field as it stands.
 */
package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * Detail of one air drop: who sent it, how much of it was taken and who took what.
 */
public class AirDropDetailResult extends BaseBean {
    /**
     * Null until filled, and getData() returns it unchanged, so callers must check it before
     * reading the detail.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserinfoBean          userinfo;
        /**
         * The receive and total pairs are separate strings with no check tying them. A count such
         * as "3" of "10" must be parsed and compared by the caller.
         */
        private String                receive_count;
        private String                total_count;
        private String                receive_gold;
        private String                total_gold;
        /**
         * The getter returns this list itself, not a copy, so changes by a caller show here too.
         * It may be null when no list was filled.
         */
        private List<ReceiveListBean> receive_list;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public String getReceive_count() {
            return receive_count;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getReceive_gold() {
            return receive_gold;
        }

        public String getTotal_gold() {
            return total_gold;
        }

        public List<ReceiveListBean> getReceive_list() {
            return receive_list;
        }

        /** The sender of the drop. */
        public static class UserinfoBean {
            private String userid;
            private String nickname;
            private String avatar;

            public String getUserid() {
                return userid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /** One user who took a gift from the drop; is_best "1" marks the luckiest. */
        public static class ReceiveListBean {
            private String userid;
            private String nickname;
            private String avatar;
            /**
             * A String rather than a boolean, so callers must compare the text to tell the best
             * receiver apart.
             */
            private String is_best;
            private String receive_time;
            private String gift_name;
            private String gift_image;
            private String gift_price;

            public String getUserid() {
                return userid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getIs_best() {
                return is_best;
            }

            public String getReceive_time() {
                return receive_time;
            }

            public String getGift_name() {
                return gift_name;
            }

            public String getGift_image() {
                return gift_image;
            }

            public String getGift_price() {
                return gift_price;
            }
        }
    }
}
