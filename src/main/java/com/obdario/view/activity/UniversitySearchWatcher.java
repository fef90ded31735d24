/*
 * Filters the university list as the user types. Each change clears the suggestions and the
 * selection and strips spaces from the text. It then keeps every university whose name contains
 * the text and tags each match with the query through setField. An exact name match also becomes
 * the selection. When a non-empty entry matches nothing, an empty-state row is shown instead.
 */
package com.obdario.view.activity;

import android.text.Editable;

import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.view.SearchView;
import com.iliaohl.R;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.StringUtils;

import core.core.core.core.utils.AppUtils;

class UniversitySearchWatcher implements SearchView.SearchTextWatcher {

    final UniversitySelectActivity activity;

    UniversitySearchWatcher(UniversitySelectActivity universitySelectActivity) {
        this.activity = universitySelectActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String anotherStr;
        this.activity.displayList.clear();
        this.activity.selectedUniversity = null;
        // Example: typing " A B" searches for "AB".
        String str = StringUtils.nullToEmpty(s.toString()).replace(" ", "");
        if (AppUtils.isNotEmpty(this.activity.universityList) && !StringUtils.isEmpty(str)) {
            for (int i = 0; i < this.activity.universityList.size(); i++) {
                UniversityBean bean = this.activity.universityList.get(i);
                anotherStr = AppUtils.safeText(bean.getName());
                if (anotherStr.contains(str)) {
                    bean.setField(str);
                    this.activity.displayList.add(bean);
                    // An exact name match becomes the selected university
                    if (anotherStr.equals(str)) {
                        this.activity.selectedUniversity = bean;
                    }
                }
            }
        }
        // This tests the raw length, so input made only of spaces skips the search and still shows
        // the no-match row.
        if (this.activity.displayList.size() <= 0 && s.length() > 0) {
            this.activity.displayList.add(new CommonEmptyBinder.EmptyItem(R.drawable.ms_message_empty, "没有匹配院校"));
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
