/*
 * Empty presenter contract implemented by RemindPresenterImpl and bound to RemindView.
 */
package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

interface RemindPresenter : BasePresenter {
}
