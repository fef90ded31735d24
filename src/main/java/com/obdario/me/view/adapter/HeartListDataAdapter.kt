/*
 * Binds each user row: name, avatar, dateline, age, remark, verification badges, gender
 * background, and an AccostAnimView whose layout and accosted state it sets. Row data rides on the
 * accost view's tag, and the accost view rides on the guide image's tag, so the shared click
 * listeners can find them. Accost clicks either open a chat or go to the callback given to
 * setFastCallBack.
 */
package com.obdario.me.view.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.util.AppHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iliaohl.R
import com.obdario.chat.activity.NewChatActivity
import com.obdario.common.interfaces.ActionCallback
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.MiscUtils
import com.obdario.common.util.StringUtils
import com.obdario.common.view.AccostAnimView
import com.obdario.control.init.ApplicationBase
import com.obdario.live.entity.AccostInfo
import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.storage.dao.UserCarStore
import com.weihua.tools.SharePreferenceHelp
import core.core.core.core.utils.AppUtils

/**
 * heartType decides how the accost state is set: "mylike" marks every row as accosted, and any
 * other value checks the stored accost time.
 */
class HeartListDataAdapter(
    data: List<HeartListDataBean.DataBean>?,
    private var heartType: String //当前页面类型，通过控制当前按钮状态
) : BaseQuickAdapter<HeartListDataBean.DataBean, BaseViewHolder>(R.layout.item_heart_list, data) {
    /**
     * Receives action 102 for accost clicks that do not open a chat. It stays null until
     * setFastCallBack is called, and those clicks are dropped until then.
     */
    private var fastCallBack: ActionCallback? = null

    private val avatarSize = AppUtils.dpToPx(ApplicationBase.appContext, 7)
    private val accostMargin = AppUtils.dpToPx(ApplicationBase.appContext, 28)

    private val listType = "likelist"

    /**
     * One listener is shared by all rows. The row's data comes from the view's tag, which convert
     * sets, and clicks whose tag is not a DataBean are ignored.
     */
    private val accostListener = object : AccostAnimView.OnAccostClickListener {
        override fun onAccostClick(view: AccostAnimView?, info: AccostInfo?) {
            if (view == null || view.tag !is HeartListDataBean.DataBean) {
                return
            }

            val user = view.tag as HeartListDataBean.DataBean
            // An accosted view with show type "1" opens a chat with that user instead of
            // forwarding the click.
            if (view.isAccosted && "1" == view.accost_show_type) {
                val intent = Intent(view.context, NewChatActivity::class.java)
                intent.putExtra("userid", user.userid)
                view.context.startActivity(intent)
            } else if (fastCallBack != null && info != null) {
                fastCallBack?.onAction(102, user, info, null)
            }
        }
    }

    /**
     * A singleton shared by all guide images. It acts only on iv_guide_anim views whose tag is the
     * row's AccostAnimView, hiding the guide, showing that view and calling accost().
     */
    object HeartListGuideClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v!!.id == R.id.iv_guide_anim && v.tag is AccostAnimView) {
                v.visibility = View.GONE
                val animView = v.tag as AccostAnimView
                animView.visibility = View.VISIBLE
                animView.accost()
            }
        }
    }

    private val guideClickListener: View.OnClickListener = HeartListGuideClickListener

    fun setFastCallBack(fastCallBack: ActionCallback) {
        this.fastCallBack = fastCallBack
    }

    /**
     * Every branch sets both visibility and content because rows are recycled. Without the else
     * branches, badges from an earlier user would stay on the row.
     */
    override fun convert(helper: BaseViewHolder, item: HeartListDataBean.DataBean) {
        val tvUserName: TextView = helper.getView(R.id.user_name)
        tvUserName.text = AppHelper.nullToEmpty(item.nickname)
        CommonUtils.setTextColorByValue("#000000", tvUserName, item.nobility_level)

        ImageLoader2.getInstance().displayAvatar(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_icon_image), avatarSize, R.drawable.ms_common_def_header_square)

        helper.getView<TextView>(R.id.tv_signtext).text = AppHelper.nullToEmpty(item.dateline)
        helper.getView<TextView>(R.id.tv_user_age).text = AppHelper.nullToEmpty(item.age)
        helper.getView<TextView>(R.id.tv_label).text = AppHelper.nullToEmpty(item.remark)

        val ivAvatarVerify: ImageView = helper.getView(R.id.yourself_photo_point)
        if ("1" == item.avatar_verify) {
            ivAvatarVerify.visibility = View.VISIBLE
            ivAvatarVerify.setImageResource(R.drawable.ms_yourself_certificate_ok)
        } else {
            ivAvatarVerify.setImageResource(0)
            ivAvatarVerify.visibility = View.GONE
        }

        val ivRealnameVerify: ImageView = helper.getView(R.id.ms_yourself_realname_sp_ok)
        if ("1" == item.truenameverify) {
            ivRealnameVerify.visibility = View.VISIBLE
            ivRealnameVerify.setImageResource(MiscUtils.getRealnameTagRes(item.gender))
        } else {
            ivRealnameVerify.setImageResource(0)
            ivRealnameVerify.visibility = View.GONE
        }

        val llAge: RelativeLayout = helper.getView(R.id.ll_user_sex)
        if ("1" == item.gender) {
            llAge.setBackgroundResource(R.drawable.ms_male_icon_small)
        } else if ("2" == item.gender) {
            llAge.setBackgroundResource(R.drawable.ms_female_icon_small)
        } else {
            llAge.background = null
        }

        val accostAnimView: AccostAnimView = helper.getView(R.id.accostAnimView)
        val params = accostAnimView.layoutParams as RelativeLayout.LayoutParams
        // Show type "1" centres the view vertically with no top margin, and other types push it
        // down by accostMargin. The params are reassigned only when the margin differs.
        if ("1" == accostAnimView.accost_show_type) {
            if (params.topMargin != 0) {
                params.addRule(RelativeLayout.CENTER_VERTICAL)
                params.topMargin = 0
                accostAnimView.layoutParams = params
            }
        } else {
            if (params.topMargin != accostMargin) {
                params.topMargin = accostMargin
                accostAnimView.layoutParams = params
            }
        }
        accostAnimView.visibility = View.VISIBLE

        val ivGuide: ImageView = helper.getView(R.id.iv_guide_anim)
        ivGuide.visibility = View.VISIBLE
        ivGuide.setOnClickListener(guideClickListener)
        // The guide click listener finds this row's accost view through this tag.
        ivGuide.tag = accostAnimView
        ivGuide.setImageResource(0)

        // The tag must be set before any click, since the accost listener reads the row's user
        // from it.
        accostAnimView.tag = item
        accostAnimView.setAccost_type(listType)
        accostAnimView.setUserId(item.userid)
        accostAnimView.setOnAccostClickListener(accostListener)
        accostAnimView.curPosition = helper.adapterPosition

        if ("mylike" == heartType) {
            accostAnimView.refreshAccostState(true)
        } else {
            // For other list types, a row counts as accosted only if the time since that user's
            // stored accost time is within the "accost_expired" pref. Its default is
            // 60*60*24/2*1000 = 43,200,000 ms, which is 12 hours.
            val smUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")
            val carId = UserCarStore.getInstance(smUserId).getAccostTime(item.userid)
            // For example, with the default, a time stored 13 hours ago gives 46,800,000 ms
            // elapsed, which is above the limit, so the row shows as not accosted.
            if (System.currentTimeMillis() - carId > AppHelper.getLongPref("accost_expired", (60 * 60 * 24 / 2 * 1000).toLong())) {
                accostAnimView.refreshAccostState(false)
            } else {
                accostAnimView.refreshAccostState(true)
            }
        }
    }
}
