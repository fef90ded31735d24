/*
 * Receives each page of reverse-geocode positions with its request's refresh flag.
 */
package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.common.entity.PositionEntity

interface PagedLocationView : BaseView<LocationPresenter> {
    fun showPage(dataList: List<PositionEntity>, isRefresh: Boolean)
}
