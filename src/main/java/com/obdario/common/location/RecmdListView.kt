/*
 * View contract that receives a recommendation list bean, which may be null.
 */
package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.common.entity.SmRecmdListBean

interface RecmdListView : BaseView<RecmdPresenter> {

    fun showRecmdList(recmdListBean: SmRecmdListBean?)
}
