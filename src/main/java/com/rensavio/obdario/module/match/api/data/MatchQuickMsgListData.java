package com.rensavio.obdario.module.match.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;

import java.util.List;

/**
 * The answer of the quick message request: the messages offered.
 */
public class MatchQuickMsgListData extends BaseBean {

    public List<MatchQuickMessageBean> data;
}
