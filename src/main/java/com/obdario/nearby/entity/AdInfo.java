package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * An ad entry from the ad-info request: its id, picture and link.
 */
public class AdInfo extends BaseBean {
    private String aid;
    private String adpic;
    private String url;

    public String getAid() {
        return aid;
    }

    public String getAdpic() {
        return adpic;
    }

    public String getUrl() {
        return url;
    }
}
