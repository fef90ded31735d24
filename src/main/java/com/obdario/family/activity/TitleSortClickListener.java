package com.obdario.family.activity;

import android.view.View;

/**
 * The sort button opens the sort menu (today's or overall contribution) over a mask, or closes
 * it when it is open.
 */
class TitleSortClickListener implements View.OnClickListener {
    final FamilyMemberActivity activity;

    TitleSortClickListener(FamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean open = this.activity.contributeLayout.getVisibility() == View.VISIBLE;
        this.activity.contributeLayout.setVisibility(open ? View.GONE : View.VISIBLE);
        this.activity.maskView.setVisibility(open ? View.GONE : View.VISIBLE);
    }
}
