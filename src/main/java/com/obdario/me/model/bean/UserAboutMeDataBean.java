package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "about me" reply: the user's text and pictures (data) and the limits of the editor (conf).
 */
public class UserAboutMeDataBean extends BaseBean {
    private DataBean data;
    private ConfBean conf;

    public DataBean getData() {
        return data;
    }

    public ConfBean getConf() {
        return conf;
    }

    /**
     * The about-me text and its pictures.
     */
    public static class DataBean implements Serializable {
        private String description;
        private List<PicData> pic;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<PicData> getPic() {
            return pic;
        }

        public void setPic(List<PicData> pic) {
            this.pic = pic;
        }

        /**
         * One picture with its size (as strings, as the server sends them).
         */
        public static class PicData implements Serializable {
            private String url;
            private String width;
            private String height;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }
        }
    }

    /**
     * The editor's limits: pictures and text length.
     */
    public static class ConfBean implements Serializable {
        private String pic_max;
        private String pic_min;
        private String text_max;
        private String text_min;
        /** The guide line shown above the text. */
        private String top_tag;
        /** The hint of the empty text box. */
        @SerializedName("default")
        private String default_;

        public String getPic_max() {
            return pic_max;
        }

        public String getPic_min() {
            return pic_min;
        }

        public String getText_max() {
            return text_max;
        }

        public String getText_min() {
            return text_min;
        }

        public String getTop_tag() {
            return top_tag;
        }

        public String getDefault_() {
            return default_;
        }
    }
}
