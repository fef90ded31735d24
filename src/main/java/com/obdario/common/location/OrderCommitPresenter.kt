package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

/**
 * 订单提交
 */
interface OrderCommitPresenter : BasePresenter {
}
