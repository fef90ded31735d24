/*
 * Handles pull-to-refresh by resetting the fragment's page index to 0 and reloading through the
 * presenter, or doing nothing when the presenter is null.
 */
package com.obdario.me.view.fragment

import com.obdario.heartlist.HeartListPresenterImpl
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class HeartListResetRefreshListener(private val fragment: HeartListFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The reset comes before the load, so the request below reads page 0 from the fragment.
        fragment.pageIndex = 0
        val presenter = fragment.presenter
        if (presenter != null) {
            (presenter as HeartListPresenterImpl).loadHeartList(fragment.listType, fragment.pageIndex, false)
        }
    }
}
