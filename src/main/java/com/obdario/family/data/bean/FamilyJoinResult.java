package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to joining a family: errno and content.
 */
public class FamilyJoinResult extends BaseBean {
}
