// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout, with the obfuscated method names the
// app calls: d() finishRefresh, b() finishLoadMore, b(int) autoRefresh(delay),
// d(boolean) setEnableRefresh, h(boolean) setEnableLoadMore, i(boolean) setNoMoreData.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.i;

public interface RefreshLayout {
    /** finishRefresh */
    i d();

    /** finishLoadMore */
    i b();

    /** autoRefresh after the delay in ms */
    boolean b(int delayed);

    /** setEnableRefresh */
    i d(boolean enabled);

    /** setEnableLoadMore */
    i h(boolean enabled);

    /** setNoMoreData */
    i i(boolean noMoreData);
}
