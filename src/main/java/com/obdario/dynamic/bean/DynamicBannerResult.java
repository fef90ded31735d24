package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.BlogTopEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * Answer to the dynamics banner request: errno, content and the top banners (data).
 */
public class DynamicBannerResult extends BaseBean {

    private List<BlogTopEntity> data;

    public List<BlogTopEntity> getData() {
        return data;
    }
}
