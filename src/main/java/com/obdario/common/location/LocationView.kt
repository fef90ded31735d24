package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.common.entity.PositionEntity

/**
 * 位置选择器View
 */
interface LocationView : BaseView<LocationPresenter> {

    /**
     * 显示列表
     */
    fun showPositions(dataList: List<PositionEntity>)
}
