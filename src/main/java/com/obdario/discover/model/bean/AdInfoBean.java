/*
 * Holds the ad entries read into data; getData hands back that same list, or null while it is
 * unset.
 */
package com.obdario.discover.model.bean;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/**
 * The discover page's ad banner entries.
 */
public class AdInfoBean extends BaseBean {
    private List<AdInfo> data;

    public List<AdInfo> getData() {
        return data;
    }
}
