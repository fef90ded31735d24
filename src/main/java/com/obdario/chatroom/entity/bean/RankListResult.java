package com.obdario.chatroom.entity.bean;

import com.obdario.ranking.entity.RankingUser;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * One page of a ranking list (the reply of getRankList): the list key, the page's users in rank
 * order, the asking user's own row (null when not ranked) and the number of ranked users.
 */
public class RankListResult extends BaseBean {
    public String key;
    public List<RankingUser> data;
    public RankingUser my;
    public int count;
}
