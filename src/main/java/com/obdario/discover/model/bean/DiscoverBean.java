/*
 * Response model for the discover list. data is a list of groups, and each inner list holds the
 * rows of one group. DiscoverDataBean is one row; DiscoverDataBeanBinder renders it. Its type
 * selects the fallback icon, the sub-view content and the red-point storage key. Its tag is the
 * URL opened on click.
 */
package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * function：发现数据集合
 **/
public class DiscoverBean extends BaseBean implements Serializable {
    private int refresh;

    /**
     * Outer list = groups, inner list = rows within a group.
     */
    private List<List<DiscoverDataBean>> data;

    public List<List<DiscoverDataBean>> getData() {
        return data;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setData(List<List<DiscoverDataBean>> data) {
        this.data = data;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    /**
     * One discover row. Every field defaults to null, 0 or false until set.
     */
    public static class DiscoverDataBean implements Serializable {
        private String text;

        /**
         * Drives the binder's icon fallback, type-specific sub-view and the "red_point_" storage
         * key; the binder switches on it, so it must not be null there.
         */
        private String type;

        /**
         * Passed to SchemeHandler as the URL to open when the row is clicked.
         */
        private String tag;

        /**
         * The value "new" makes the binder show a red point until the row's type has been clicked
         * once.
         */
        private String flag;

        private int newCount;

        /**
         * Remote image URL; when present it takes precedence over the type-based drawable.
         */
        private String icon;

        private String subtext;

        private int newPoint;

        private String subicon;

        /**
         * When true the binder hides the row's divider.
         */
        private boolean isLastItem;

        public String getFlag() {
            return flag;
        }

        public String getIcon() {
            return icon;
        }

        public int getNewCount() {
            return newCount;
        }

        public int getNewPoint() {
            return newPoint;
        }

        public String getSubicon() {
            return subicon;
        }

        public String getSubtext() {
            return subtext;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public boolean isLastItem() {
            return isLastItem;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLastItem(boolean lastItem) {
            isLastItem = lastItem;
        }

        public void setNewCount(int newCount) {
            this.newCount = newCount;
        }

        public void setNewPoint(int newPoint) {
            this.newPoint = newPoint;
        }

        public void setSubicon(String subicon) {
            this.subicon = subicon;
        }

        public void setSubtext(String subtext) {
            this.subtext = subtext;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
