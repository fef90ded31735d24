/*
 * Loads one page of the recommendation list through a task and forwards the bean or error to the
 * view. The view is registered in init and cleared by detachView.
 */
package com.obdario.common.location

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.obdario.common.asynctask.RecmdListTask
import com.obdario.common.entity.SmRecmdListBean

class RecmdListPresenterImpl(
        private var mView: RecmdListView?
) : RecmdPresenter {

    init {
        mView?.setPresenter(this)
    }

    fun loadRecmdList(page: Int, pageSize: Int) {

        // page and pageSize are passed to the task unchanged. Results that arrive after detachView
        // are dropped by mView?.
        RecmdListTask(page, pageSize, object : AsyncCallback<SmRecmdListBean> {
            override fun onSuccess(result: SmRecmdListBean?) {
                val bean = result as SmRecmdListBean?
                mView?.showRecmdList(bean)
            }

            override fun onError(errorItem: NetError) {
                mView?.onError(errorItem)
            }

        }).execute()
    }

    override fun detachView() {
        mView = null
    }
}
