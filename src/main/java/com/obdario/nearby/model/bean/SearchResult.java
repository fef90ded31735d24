package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The search parameter reply; jsonData keeps the raw reply for the cache.
 */
public class SearchResult extends BaseBean {
    public SearchParameterListBean data;
    public String jsonData;
}
