package com.obdario.common.entity;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;
import java.util.List;

/**
 * The gift list of a gift panel with the banner shown over it.
 */
public class GiftBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Gift> data;
    private Banner banner;

    public List<Gift> getData() {
        return data;
    }

    public Banner getBanner() {
        return banner;
    }

    /** The banner's picture and the link a tap opens. */
    public static class Banner implements Serializable {

        private static final long serialVersionUID = 1L;

        private String image;
        private String tag;

        public String getImage() {
            return image;
        }

        public String getTag() {
            return tag;
        }
    }
}
