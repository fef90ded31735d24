/*
 * Adds nothing to BaseView and binds its presenter type to RemindPresenter.
 */
package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.mvp.BaseView

interface RemindView : BaseView<RemindPresenter> {
}
