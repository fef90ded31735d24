package com.obdario.chatroom.entity.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer of a ranking list page request (RankListTask): errno and content; the page itself
 * is read by whoever takes the result.
 */
public class RankListResult extends BaseBean {
}
