// Stand-in for SmartRefreshLayout 1.x listener.OnLoadMoreListener (also answers to the obfuscated
// b.b_2 form).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.b_2;

public interface OnLoadMoreListener extends b_2 {
    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void a(i refreshLayout) {
        onLoadMore(refreshLayout);
    }
}
