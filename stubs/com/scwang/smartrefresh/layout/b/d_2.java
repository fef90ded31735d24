// Stand-in for SmartRefreshLayout 1.x OnRefreshListener under its obfuscated name b.d_2:
// b(layout) is onRefresh.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.i;

public interface d_2 {
    void b(i refreshLayout);
}
