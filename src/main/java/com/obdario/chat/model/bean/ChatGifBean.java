package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The GIFs the server found for a keyword typed in a chat (fields named as its JSON keys).
 */
public class ChatGifBean extends BaseBean {

    private List<ChatGifDataBean> data;
    private String keyword;

    public List<ChatGifDataBean> getData() {
        return data;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * One GIF: its name and its original picture.
     */
    public static class ChatGifDataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        private Origin origin;

        public String getName() {
            return name;
        }

        public Origin getOrigin() {
            return origin;
        }
    }

    /**
     * The original picture of a GIF: its address.
     */
    public static class Origin implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
