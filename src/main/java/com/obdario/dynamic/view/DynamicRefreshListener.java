/*
 * Connects the list's pull refresh layout to DynamicListFragmentNew. Method a requests the blog
 * list. Method b starts a refresh unless one is already running, stopping audio first and clearing
 * the new-dynamic badge on the follow list.
 */
package com.obdario.dynamic.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.control.init.ApplicationBase;

/**
 * 代码抽取自 DynamicListFragmentNew
 */
class DynamicRefreshListener implements com.scwang.smartrefresh.layout.b.e {
    final DynamicListFragmentNew fragment;

    DynamicRefreshListener(DynamicListFragmentNew dlfn) {
        this.fragment = dlfn;
    }

    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout) {
        fragment.requestBlogList();
    }

    @Override
    public void b(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout) {
        // While isRefreshing is true, a second trigger only calls d() on the layout and returns,
        // so this path never starts an overlapping refresh.
        if (fragment.isRefreshing) {
            fragment.refreshLayout.d();
            return;
        }
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a((Object) fragment.blogs)) {
            fragment.noBlogLayout.setVisibility(View.GONE);
        }
        // Audio playback is stopped before the list reloads.
        fragment.stopAudioPlayback();
        fragment.refreshBlogList();
        // The badge is cleared only on the "follow" list and only when the new-dynamic count is
        // above zero.
        if ("follow".equals(fragment.listTypeName) && ApplicationBase.concernedDpInfo.getNewDynamicCount() > 0) {
            fragment.clearNewDynamicBadge();
        }
    }
}
