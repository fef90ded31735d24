/*
 * Starts an order commit for a goods id and payment mode, then hands the result bean or network
 * error to the attached view. detachView drops the view, so a callback that arrives later does
 * nothing.
 */
package com.obdario.common.location

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.entity.OrderCommitBean

/**
 * 订单支付
 */
class OrderPayPresenter(
        private var mView: OrderCommitView?
) : OrderCommitPresenter {

    init {
        mView?.setPresenter(this)
    }

    fun commitOrder(goodsid: String?, paymode: String) {
        // The empty strings fill the task's other arguments. Both callbacks go through mView?, so
        // they are skipped after detachView.
        OrderCommitTask("", goodsid, paymode, "", "", object: AsyncCallback<OrderCommitBean> {
            override fun onSuccess(result: OrderCommitBean?) {
                val bean = result as OrderCommitBean?
                mView?.showOrderCommit(bean)
            }

            override fun onError(errorItem: NetError?) {
                mView?.onError(errorItem)
            }
        }).execute()
    }

    override fun detachView() {
        mView = null
    }
}
