/*
 * Opens the partner's profile through the /app/UserInfoDetailActivity route, passing the partner's
 * user id and "story" as where it came from.
 */
package com.rensavio.obdario.history.ui

import android.view.View

import com.rensavio.android.sdk.util.AppHelper
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The partner's avatar in the story title bar: opens the partner's profile.
 */
internal class AvatarToClickListener(private val activity: LoveHistoryDetailActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Does nothing when there is no story or its partner id is empty.
        if (AppHelper.isNotEmptyString(activity.posterEntity?.to_userid)) {
            ARouter
                    .getInstance()
                    .build("/app/UserInfoDetailActivity")
                    .withString("userid", activity.posterEntity?.to_userid)
                    .withString("comefrom", "story")
                    .navigation()
        }
    }
}
