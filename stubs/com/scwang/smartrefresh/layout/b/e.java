// Stand-in for SmartRefreshLayout 1.x OnRefreshLoadMoreListener under its obfuscated name b.e:
// a(layout) is onLoadMore, b(layout) is onRefresh.
package com.scwang.smartrefresh.layout.b;

public interface e extends b_2, d_2 {
}
