package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.common.entity.OrderCommitBean

/**
 * 订单提交 View
 */
interface OrderCommitView : BaseView<OrderCommitPresenter> {

    /**
     * 提交订单结果
     */
    fun showOrderCommit(commitBean: OrderCommitBean?)
}
