package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

/**
 * 位置选择器 Presenter
 */
interface LocationPresenter : BasePresenter {
}
