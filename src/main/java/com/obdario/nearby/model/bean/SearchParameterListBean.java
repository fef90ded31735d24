/*
 * Carries one response holding two search parameter lists, ordinary and senior, plus a dialog
 * button, an option tips string and a string-to-string condition map.
 */
package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.HashMap;
import java.util.List;

public class SearchParameterListBean extends BaseBean {
    public List<SearchParameterEntity> ordinary;
    public List<SearchParameterEntity> senior;
    public DialogButton dialog;
    public String option_tips;
    public HashMap<String,String> condition_info;
}
