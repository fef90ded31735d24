/*
 * Opens UserInfoDetailActivity for a tapped heart-list row, passing comefrom "likelist", an empty
 * distance and the row's user id.
 */
package com.obdario.me.view.fragment

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.common.util.StringUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.nearby.view.UserInfoDetailActivity

internal class HeartListItemClickListener(private val fragment:HeartListFragment ) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
        // getItem returns Any, so the type check below decides whether the tap does anything.
        val item = adapter.getItem(position)
        // Rows of any other type are ignored, so taps on them open nothing.
        if(item is HeartListDataBean.DataBean) {
            // Tapping the current user's own row sends the same extras but no avatar.
            if (item.userid == ApplicationBase.getUserInfo().userid) {
                val intent = Intent(fragment.activity, UserInfoDetailActivity::class.java)
                intent.putExtra("comefrom", "likelist")
                intent.putExtra("distance", "")
                intent.putExtra("userid", item.userid)
                fragment.startActivity(intent)
            } else {
                val intent = Intent(fragment.activity, UserInfoDetailActivity::class.java)
                intent.putExtra("comefrom", "likelist")
                intent.putExtra("distance", "")
                intent.putExtra("userid", item.userid)
                // For other users the avatar is also passed, after StringUtils.toSafeString, under
                // KEY_USERINFODETAIL_AVATAR.
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.toSafeString(item.avatar))
                fragment.startActivity(intent)
            }
        }

    }
}
