/*
 * Selects a university from the suggestion list. It records the bean as the selection, puts the
 * bean's name into the search box with the cursor at the end, and clears the suggestions.
 */
package com.obdario.view.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.common.entity.UniversityBean;

import core.core.core.core.utils.AppUtils;

class UniversityItemClickListener implements ItemBinder.ItemClickListener<UniversityBean> {

    final UniversitySelectActivity activity;

    UniversityItemClickListener(UniversitySelectActivity universitySelectActivity) {
        this.activity = universitySelectActivity;
    }

    @Override
    public void OnItemClick(View view, UniversityBean bean) {
        // With a null bean, nothing is selected, but the suggestion list is still cleared below.
        if (bean != null) {
            this.activity.selectedUniversity = bean;
            this.activity.searchView.getEt_search().setText(AppUtils.safeText(bean.getName()));
            // The cursor goes to the end of the new text so further typing continues after the
            // name.
            this.activity.searchView.getEt_search().setSelection(this.activity.searchView.getEt_search().getText().length());
        }
        this.activity.displayList.clear();
        this.activity.adapter.notifyDataSetChanged();
    }
}
