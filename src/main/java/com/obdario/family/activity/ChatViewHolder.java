package com.obdario.family.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.family.adapter.binder.FamilySettingBinder;

/**
 * A tapped row of the family settings goes to the screen's handler, which acts on its label.
 */
class ChatViewHolder implements ItemBinder.ItemClickListener<FamilySettingBinder.FamilySetBean> {
    final FamilySettingActivity activity;

    ChatViewHolder(FamilySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnItemClick(View v, FamilySettingBinder.FamilySetBean item) {
        if (item != null) {
            this.activity.handleSettingClick(item);
        }
    }
}
