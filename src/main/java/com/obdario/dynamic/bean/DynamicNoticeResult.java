package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * A page of dynamics notices: errno, content and the notices (data).
 */
public class DynamicNoticeResult extends BaseBean {

    private List<BlogNoticeEntity> data;

    public List<BlogNoticeEntity> getData() {
        return data;
    }
}
