/*
 * Handles load-more on the refresh layout by asking the fragment's presenter for its current list
 * type and page index; nothing happens when no presenter is set.
 */
package com.obdario.me.view.fragment

import com.obdario.heartlist.HeartListPresenterImpl
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class HeartListRefreshListener(private val fragment: HeartListFragment) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val presenter = fragment.presenter
        if (presenter != null) {
            (presenter as HeartListPresenterImpl).loadHeartList(fragment.listType, fragment.pageIndex, false)
        }
    }
}
