/*
 * Presenter contract for the heart list, adding nothing beyond BasePresenter.
 */
package com.obdario.heartlist

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

interface HeartListPresenter : BasePresenter {
}
