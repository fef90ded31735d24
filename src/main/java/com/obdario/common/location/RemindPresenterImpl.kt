/*
 * Registers itself on the given view at construction and sends remind status updates through a
 * background task. destroy does nothing.
 */
package com.obdario.common.location

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.obdario.common.asynctask.SetBlogAuthAsyncTask
import com.obdario.common.entity.SetBlogAuthBean

class RemindPresenterImpl(view: RemindView?) : RemindPresenter {
    init {
        view?.setPresenter(this)
    }

    override fun destroy() {
    }

    /**
     * Each call starts a new SetBlogAuthAsyncTask with its own RemindCallback, passing the id and
     * status through unchanged.
     */
    fun updateRemindStatus(remind_id: String, status: String) {
        SetBlogAuthAsyncTask(remind_id, status, RemindCallback()).execute()
    }


    class RemindCallback : AsyncCallback<SetBlogAuthBean> {
        override fun onSuccess(result: SetBlogAuthBean?) {
            val setBlogAuthBean = result as SetBlogAuthBean?
        }

        override fun onError(error: NetError?) {

        }
    }
}
