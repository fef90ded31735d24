package com.obdario.view.activity

import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.b.e

/** Pull to refresh reloads the guard list from its first page; pulling up loads the next page. */
class RefreshListener(private val activity: GuardDetailActivity) : e {
    override fun b(refreshLayout: i) {
        activity.reloadGuardList()
    }

    override fun a(refreshLayout: i) {
        activity.loadMoreGuards()
    }
}
