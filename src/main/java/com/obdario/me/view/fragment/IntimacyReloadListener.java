package com.obdario.me.view.fragment;

import android.view.View;

/**
 * The reload button of the intimacy list's error view loads the list again from the first row.
 */
class IntimacyReloadListener implements View.OnClickListener {
    final IntimacyListFragment fragment;

    IntimacyReloadListener(IntimacyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.offset = 0;
        fragment.requestIntimacyList();
    }
}
