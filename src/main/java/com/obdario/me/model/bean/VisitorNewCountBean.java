package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The new-item counters of the "me" page's entries (red points), new visitors, the task list,
 * the share entry's sub text and the noble entry's link.
 */
public class VisitorNewCountBean extends BaseBean {
    private int verify;
    private int task;
    private int share;
    private int feedback;
    private int settings;
    private int nobility;
    private int watchman;
    private int income;
    private int payment;
    private List<String> tasklist;
    private String nobility_default_tag;
    private Visitme visitme;
    private ShareSub share_sub;

    public int getVerify() {
        return verify;
    }

    public int getTask() {
        return task;
    }

    public int getShare() {
        return share;
    }

    public int getFeedback() {
        return feedback;
    }

    public int getSettings() {
        return settings;
    }

    public int getNobility() {
        return nobility;
    }

    public int getWatchman() {
        return watchman;
    }

    public int getIncome() {
        return income;
    }

    public int getPayment() {
        return payment;
    }

    public List<String> getTasklist() {
        return tasklist;
    }

    public String getNobility_default_tag() {
        return nobility_default_tag;
    }

    public Visitme getVisitme() {
        return visitme;
    }

    public ShareSub getShare_sub() {
        return share_sub;
    }

    /**
     * The new visitors.
     */
    public static class Visitme implements Serializable {
        @SerializedName("new")
        private String _new;

        public String get_new() {
            return _new;
        }
    }

    /**
     * The share entry's sub icon and text.
     */
    public static class ShareSub implements Serializable {
        private String subicon;
        private String subtext;

        public String getSubicon() {
            return subicon;
        }

        public String getSubtext() {
            return subtext;
        }
    }

    /** "show_redbag": whether the top of the me page shows the red-packet entry. */
    private ShowRedbagBean show_redbag;

    public ShowRedbagBean getShow_redbag() {
        return show_redbag;
    }
}
