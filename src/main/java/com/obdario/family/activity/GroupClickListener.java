package com.obdario.family.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Role groups always stay open: a tap on a group header is consumed and does not collapse it.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FamilyMemberActivity activity;

    GroupClickListener(FamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
