// Stand-in for SmartRefreshLayout 1.x listener.OnRefreshListener (also answers to the obfuscated
// b.d_2 form).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.d_2;

public interface OnRefreshListener extends d_2 {
    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void b(i refreshLayout) {
        onRefresh(refreshLayout);
    }
}
