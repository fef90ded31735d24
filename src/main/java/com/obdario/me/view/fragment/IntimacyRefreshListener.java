package com.obdario.me.view.fragment;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.e;

/**
 * Pulling the intimacy list down reloads it from the first row; pulling up loads the next page.
 */
class IntimacyRefreshListener implements e {
    final IntimacyListFragment fragment;

    IntimacyRefreshListener(IntimacyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(@NonNull i refreshLayout) {
        fragment.requestIntimacyList();
    }

    @Override
    public void b(@NonNull i refreshLayout) {
        fragment.offset = 0;
        fragment.requestIntimacyList();
    }
}
