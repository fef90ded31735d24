package com.obdario.airdrop.entity;

import java.util.List;

/**
 * What the call-air-drop dialog offers: the gift packs, the delays before the drop opens and who
 * may grab it. Each option remembers whether the user picked it.
 */
public class AirDropListBean {
    public List<AirDropListData> list;
    public List<TimeSetBean>     time_set;
    public List<GenderLimitBean> gender_limit;

    /** A gift pack: its price, how many gifts it holds, a badge and the first gifts in it. */
    public static class AirDropListData {
        private String              id;
        private String              icon;
        private String              total_count_text;
        private String              total_price;
        private List<GiftListBean>  gift_list;
        private boolean             checked;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getTotal_count_text() {
            return total_count_text;
        }

        public String getTotal_price() {
            return total_price;
        }

        public List<GiftListBean> getGift_list() {
            return gift_list;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /** One gift of a pack and how many of it the pack holds. */
        public static class GiftListBean {
            private String image;
            private String count;

            public String getImage() {
                return image;
            }

            public String getCount() {
                return count;
            }
        }
    }

    /** A delay before the drop opens ("0" opens at once). */
    public static class TimeSetBean {
        private String  value;
        private String  text;
        private boolean checked;

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /** Who may grab the drop (everyone, men, women). */
    public static class GenderLimitBean {
        private String  value;
        private String  text;
        private boolean checked;

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
