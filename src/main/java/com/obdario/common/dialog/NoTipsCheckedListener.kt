/*
 * Shared, stateless checkbox listener for BlogGuideNoTipsDialog. Each check change logs an
 * analytics event and stores "1" (checked) or "0" (unchecked) under the per-user key that the
 * dialog reads back in onCreate.
 */
package com.obdario.common.dialog

import android.widget.CompoundButton
import com.rensavio.obdario.commonlibrary.config.ConfigManager
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.obdario.control.tools.Analytics

internal object NoTipsCheckedListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        Analytics.onEvent("DT_news_pop2_Refuse")
        val value = if (isChecked) "1" else "0"
        // The key string and user-id suffix must match BlogGuideNoTipsDialog's exactly, or the
        // dialog restores its default "1" instead.
        ConfigManager.getInstance().putString("common_key_show_blog_message_notips_type2_" + UserSession.getInstance().userId, value)
    }
}
