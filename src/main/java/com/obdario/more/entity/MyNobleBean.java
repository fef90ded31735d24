package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The user's noble level after buying it: errno, content and the level's name, icons, entrance
 * effect and the rights it gives. Only a confirmed purchase on the server sets it.
 */
public class MyNobleBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The noble level held. */
    public static class Data implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String           level;
        private String           name;
        private String           icon;
        private String           icon_dynamic;
        private String           img_entrance;
        private List<NobleRight> rights_data;

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_dynamic() {
            return icon_dynamic;
        }

        public String getImg_entrance() {
            return img_entrance;
        }

        public List<NobleRight> getRights_data() {
            return rights_data;
        }
    }
}
