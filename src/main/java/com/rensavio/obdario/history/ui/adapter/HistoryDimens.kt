/*
 * Converts 5 dp to pixels once, which is passed to loadRoundImage for comment avatars.
 */
package com.rensavio.obdario.history.ui.adapter

import core.core.core.core.utils.AppUtils
import com.rensavio.android.sdk.app.base.AppContext

//尺寸
object HistoryDimens {
    val spacing = AppUtils.dpToPx(AppContext.context, 5)
}
