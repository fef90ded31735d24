package com.obdario.me.view.fragment;

import androidx.annotation.NonNull;

import com.obdario.me.asynctask.VisitorNewCountTask;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.d_2;

/**
 * Pulling the "me" page down fetches the visitor and menu counters again and ends the refresh.
 */
class MeRefreshListener implements d_2 {
    final MeFragment fragment;

    MeRefreshListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(@NonNull i refreshLayout) {
        new VisitorNewCountTask(fragment).executeTask();
        refreshLayout.d();
    }
}
