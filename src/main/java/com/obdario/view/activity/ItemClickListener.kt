package com.obdario.view.activity

import android.content.Intent
import android.view.View
import com.obdario.user.model.UserGuardInfo
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.view.ItemBinder

/** Opens the profile of a tapped guard, unless the guard is anonymous (the viewer's own entry always opens). */
class ItemClickListener(private val activity: GuardDetailActivity) : ItemBinder.ItemClickListener<UserGuardInfo> {
    override fun OnItemClick(view: View?, item: UserGuardInfo?) {
        if (item == null || item.getUserid().isNullOrEmpty()) {
            return
        }
        if ("0" == item.getAnonymity() || item.getUserid() == UserSession.getInstance().getUserId()) {
            val intent = Intent().setClassName(activity, "com.obdario.nearby.view.UserInfoDetailActivity")
            intent.putExtra("userid", item.getUserid())
            activity.startActivity(intent)
        }
    }
}
