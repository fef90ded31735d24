/*
 * Forwards greeting taps from the heart-list adapter to the fragment: onEvent acts only on code
 * 102 with a DataBean content and an AccostInfo extra, and calls showAccostTips; every other event
 * is ignored.
 */
package com.obdario.me.view.fragment

import com.obdario.common.interfaces.ActionCallback
import com.obdario.live.entity.AccostInfo
import com.obdario.me.model.bean.HeartListDataBean

/**
 * @Description 打招呼事件回调
 */
class AccostEventListener internal constructor(private val fragment: HeartListFragment) : ActionCallback {

    override fun onAction(code: Int, content: Any) {}

    override fun onAction(code: Int, content: Any, extra: Any, data: Any?) {
        if(code != 102) return

        if(content !is HeartListDataBean.DataBean || extra !is AccostInfo) return

        fragment.showAccostTips(content, extra)
    }

}
