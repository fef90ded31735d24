package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.family.entity.FamilyInfo;

import java.util.List;

/**
 * A page of the family list: errno, content and the families.
 */
public class FamilyListBean extends BaseBean {
    public List<FamilyInfo> list;
}
