/*
 * Opens the poster's user profile when the avatar is tapped, reading the user id from the detail
 * activity's posterEntity at click time. It only navigates when that id is non-empty, and tags the
 * route with comefrom "story".
 */
package com.rensavio.obdario.history.ui

import android.view.View

import com.rensavio.android.sdk.util.AppHelper
import com.alibaba.android.arouter.launcher.ARouter

internal class AvatarClickListener(private val activity: LoveHistoryDetailActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        if(AppHelper.isNotEmptyString(activity.posterEntity?.userid)){
            ARouter
                    .getInstance()
                    .build("/app/UserInfoDetailActivity")
                    .withString("userid", activity.posterEntity?.userid)
                    .withString("comefrom", "story")
                    .navigation()
        }
    }

}
