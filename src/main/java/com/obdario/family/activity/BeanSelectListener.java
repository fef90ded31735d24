package com.obdario.family.activity;

import android.view.View;

import com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder;

/**
 * Picking a join condition makes it the one to save; the level fields show only for the custom
 * condition and start from its levels.
 */
class BeanSelectListener implements ApplyLimit4FamilyBinder.ItemSelectListener {
    final ApplyLimit4FamilyActivity activity;

    BeanSelectListener(ApplyLimit4FamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean bean) {
        this.activity.originalBean = bean;
        if (bean.isMore()) {
            this.activity.familyLimitLayout.setVisibility(View.VISIBLE);
            this.activity.wealthEdit.setText(String.valueOf(bean.getWealthValue()));
            this.activity.charmEdit.setText(String.valueOf(bean.getCharmValue()));
        } else {
            this.activity.familyLimitLayout.setVisibility(View.GONE);
        }
    }
}
