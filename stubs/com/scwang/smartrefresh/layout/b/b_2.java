// Stand-in for SmartRefreshLayout 1.x OnLoadMoreListener under its obfuscated name b.b_2:
// a(layout) is onLoadMore.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.i;

public interface b_2 {
    void a(i refreshLayout);
}
