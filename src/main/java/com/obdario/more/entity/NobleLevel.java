package com.obdario.more.entity;

/**
 * A noble level as the privileges page lists it: level, title, icon, entrance picture, a
 * promotion mark and its purchase info.
 */
public class NobleLevel implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String level;
    private String title;
    private String icon;
    private String img_entrance;
    private String is_promotion;
    private NobleLevel.Info info;

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg_entrance() {
        return img_entrance;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public NobleLevel.Info getInfo() {
        return info;
    }

    /** The product behind a noble level: description, price text, product id and payment modes. */
    public static class Info implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String description;
        private String price_text;
        private String product_id;
        private String pay_modes;

        public String getDescription() {
            return description;
        }

        public String getPrice_text() {
            return price_text;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getPay_modes() {
            return pay_modes;
        }
    }
}
