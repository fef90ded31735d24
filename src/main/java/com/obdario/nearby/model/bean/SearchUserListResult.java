package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.Map;

/**
 * The users a search found, as the map the list's task result takes ("resultStr").
 */
public class SearchUserListResult extends BaseBean {
    public Map<String, Object> maps;
}
