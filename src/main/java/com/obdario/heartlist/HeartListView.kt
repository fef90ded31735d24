/*
 * Heart list screen contract; isCache tells whether the list came from the cache or from the
 * network.
 */
package com.obdario.heartlist

import com.obdario.me.model.bean.HeartListDataBean

import com.rensavio.obdario.commonlibrary.mvp.BaseView

interface HeartListView : BaseView<HeartListPresenter> {
    fun showHeartList(dataList: List<HeartListDataBean.DataBean>?, isCache : Boolean)
}
