/*
 * Wraps one call to ApiRequestFactory.accostUser in a Runnable, sending the bean's user id with
 * the message, sign and remark whenever run is called.
 */
package com.obdario.me.view.fragment

import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.network.api.ApiRequestFactory

internal class DeferredUserActionTask(
        private val bean: HeartListDataBean.DataBean,
        private val message: String?,
        private val sign: String?,
        private val remark: String?
) : Runnable {
    override fun run() {
        ApiRequestFactory.accostUser(bean.userid, message, sign, remark)
    }

}
