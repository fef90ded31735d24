/*
 * Handles item clicks in the guide list by dismissing the guide, then telling the activity which
 * action to run.
 */
package com.obdario.chat.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHideListener implements AdapterView.OnItemClickListener {

    final NewChatActivity activity;

    ItemClickHideListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The animation is cleared before hiding, since a running animation could keep drawing the
        // guide after it is set to GONE.
        this.activity.guideLayout.clearAnimation();
        this.activity.guideLayout.setVisibility(View.GONE);
        this.activity.onGuideItemClick();
    }
}
