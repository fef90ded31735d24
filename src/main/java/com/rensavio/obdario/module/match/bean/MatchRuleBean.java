package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer of the match rule request: the rule text shown on the match page.
 */
public class MatchRuleBean extends BaseBean {

    public String data;
}
