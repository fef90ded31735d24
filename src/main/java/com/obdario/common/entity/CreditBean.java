package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The user's coin balance as the recharge screen shows it (getCredit).
 */
public class CreditBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The balance, the line under it and its icon. */
    public static class DataBean {
        private String goldcoin;
        private String gold_slogan;
        private String icon;

        public String getGoldcoin() {
            return goldcoin;
        }

        public String getGold_slogan() {
            return gold_slogan;
        }

        public String getIcon() {
            return icon;
        }
    }
}
