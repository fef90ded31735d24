package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/**
 * The discover page's rankings with their top three users.
 */
public class RanklistTop3Bean extends BaseBean {
    private List<RankDataBean> data;

    public List<RankDataBean> getData() {
        return data;
    }

    /**
     * One ranking: its title and its top users.
     */
    public static class RankDataBean {
        private String title;
        private String tag;
        private List<RankUserBean> data;

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public List<RankUserBean> getData() {
            return data;
        }
    }

    /**
     * One user of a ranking's top three.
     */
    public static class RankUserBean {
        private String userid;
        private String avatar;

        public String getUserid() {
            return userid;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
