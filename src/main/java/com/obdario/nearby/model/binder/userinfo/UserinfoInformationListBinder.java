/*
 * Draws one entry of the information grid as a name and a value, with special handling chosen by
 * the entry's key. Avatar-verification and real-name entries get a status icon and default status
 * text when desc is empty. While unverified they show grey text, underlined for the profile owner.
 * The username entry copies its value on long press, and the marriage_conditions entry opens base
 * info. One binder instance is the click and long-click listener for every row; it recovers the
 * entry from the row's tag and routes through the hosting UserInfoDetailActivity. Each bind first
 * resets listeners, icon visibility, underline and text colour, because holders are recycled
 * between entries with different keys.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.nearby.model.binder.userinfo.UserinfoInformationBinder.UserinfoInformationBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.noble.NewBadgePrefs;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;
import app.helper.CommonHelper;
import me.drakeet.multitype.ItemViewBinder;

/**
 * <p>Title:UserinfoInformationListBinder</p>
 */

public class UserinfoInformationListBinder extends ItemViewBinder<UserInfo.InformationBean, UserinfoInformationListBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserInfo.InformationBean item) {
        // The tag carries the entry to the shared onClick and onLongClick handlers.
        holder.itemLayout.setTag(item);
        holder.typeLayout.setVisibility(View.VISIBLE);
        holder.nameView.setText(StringUtils.nullToEmpty(item.getName()));
        // These defaults are restored on every bind; the key branches below turn on only what they
        // need.
        holder.iconView.setVisibility(View.GONE);
        holder.valueView.getPaint().setUnderlineText(false);
        holder.valueView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_c_262626));
        // setOnClickListener and setOnLongClickListener mark a view clickable even when given
        // null, so both flags are cleared explicitly afterward. The branches that register this
        // binder make the row clickable again.
        holder.itemLayout.setOnClickListener(null);
        holder.itemLayout.setClickable(false);
        holder.itemLayout.setOnLongClickListener(null);
        holder.itemLayout.setLongClickable(false);
        // For avatar verification, a value of "1" means verified and uses the _h icon, and any
        // other value uses the _n icon. A non-empty desc replaces the default status text in both
        // cases.
        if (UserinfoInformationBean.KEY_AVATAR_VERIFY.equals(item.getKey())) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.itemLayout.setOnClickListener(this);
            int avatarBadgeRes = "1".equals(item.getVal()) ? R.drawable.yourself_certificate_icon_h : R.drawable.yourself_certificate_icon_n;
            holder.iconView.setImageResource(avatarBadgeRes);
            if ("1".equals(item.getVal())) {
                if (AppHelper.isNullOrEmptyString(item.getDesc())) {
                    holder.valueView.setText("已认证");
                } else {
                    holder.valueView.setText(item.getDesc());
                }
            } else {
                if (AppHelper.isNullOrEmptyString(item.getDesc())) {
                    holder.valueView.setText("未认证");
                } else {
                    holder.valueView.setText(item.getDesc());
                }
                // The underline appears only when the signed-in user matches the user id that
                // setInformationList stamped on the entry, that is, when the user views their own
                // unverified status.
                if (UserSession.getInstance().getUserId().equals(item.getUserid())) {
                    holder.valueView.getPaint().setUnderlineText(true);
                }
                holder.valueView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_c_808080));
            }
        } else if (UserinfoInformationBean.KEY_TRUENAMEVERIFY.equals(item.getKey())) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.itemLayout.setOnClickListener(this);
            // These defaults are used when the tag is not a String. A String tag, the gender from
            // UserinfoInformationBean, picks the verified icon through
            // MiscUtils.getRealnameTagRes. It picks the unverified icon by value: "1" gives the
            // man icon, "2" the woman icon, and anything else keeps the default. For example, tag
            // "2" with value "0" shows ms_yourself_woman_realname_sp_no.
            int manBadgeRes = R.drawable.ms_yourself_realname_sp_ok;
            int manNoBadgeRes = R.drawable.ms_yourself_realname_sp_no;
            Object tag = item.getTag();
            if (tag instanceof String) {
                manBadgeRes = MiscUtils.getRealnameTagRes((String) tag);
                if (!AppHelper.isNullOrEmptyString((String) tag)) {
                    if ("1".equals((String) tag)) {
                        manNoBadgeRes = R.drawable.ms_yourself_man_realname_sp_no;
                    } else if ("2".equals((String) tag)) {
                        manNoBadgeRes = R.drawable.ms_yourself_woman_realname_sp_no;
                    }
                }
            }
            int avatarBadgeRes = "1".equals(item.getVal()) ? manBadgeRes : manNoBadgeRes;
            holder.iconView.setImageResource(avatarBadgeRes);
            if ("1".equals(item.getVal())) {
                if (AppHelper.isNullOrEmptyString(item.getDesc())) {
                    holder.valueView.setText("已实名");
                } else {
                    holder.valueView.setText(item.getDesc());
                }
            } else {
                if (AppHelper.isNullOrEmptyString(item.getDesc())) {
                    holder.valueView.setText("未实名");
                } else {
                    holder.valueView.setText(item.getDesc());
                }
                if (UserSession.getInstance().getUserId().equals(item.getUserid())) {
                    holder.valueView.getPaint().setUnderlineText(true);
                }
                holder.valueView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_c_808080));
            }
        } else if (UserinfoInformationBean.KEY_USERNAME.equals(item.getKey())) {
            // Only a long-press listener is set here, so the row stays not clickable and a tap
            // does nothing.
            holder.itemLayout.setOnLongClickListener(this);
            holder.valueView.setText(StringUtils.nullToEmpty(item.getVal()));
        } else if ("marriage_conditions".equals(item.getKey())) {
            holder.itemLayout.setOnClickListener(this);
            holder.valueView.setText(StringUtils.nullToEmpty(item.getVal()));
        } else {
            // Any other key is plain text, with no icon and no listeners.
            holder.valueView.setText(StringUtils.nullToEmpty(item.getVal()));
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is ignored outside UserInfoDetailActivity, or before the profile has loaded a
        // user id.
        if (v.getId() == R.id.rel_information_list) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                MsUserInfoBean userInfoBean = ((UserInfoDetailActivity) v.getContext()).userInfo;
                if (userInfoBean == null || StringUtils.isEmpty(userInfoBean.getUserid())) {// 都还没获取到
                    return;
                }
                UserInfo.InformationBean item = (UserInfo.InformationBean) v.getTag();
                // For the avatar entry, only an owner whose avatar_verify is not "1" is sent
                // anywhere. "3" shows a waiting toast, while "0" and every other status open
                // SetYourPhotoActivity. The status comes from the activity's userInfo, not from
                // the entry's value.
                if (UserinfoInformationBean.KEY_AVATAR_VERIFY.equals(item.getKey())) {
                    if (UserSession.getInstance().getUserId().equals(((UserInfoDetailActivity) v.getContext()).userInfo.getUserid()) && !"1".equals(((UserInfoDetailActivity) v.getContext()).userInfo.getAvatar_verify())) {
                        if ("0".equals(((UserInfoDetailActivity) v.getContext()).userInfo.getAvatar_verify())) {//未提交认证
                            v.getContext().startActivity(new Intent(v.getContext(), SetYourPhotoActivity.class));
                        } else if ("3".equals(((UserInfoDetailActivity) v.getContext()).userInfo.getAvatar_verify())) {//审核中
                            ToastUtil.showToast("你已经提交认证，请等待系统审核");
                        } else {//未通过，可重新提交审核
                            v.getContext().startActivity(new Intent(v.getContext(), SetYourPhotoActivity.class));
                        }
                    }
                    // The photo-auth badge flag is set on every tap of this entry that passes the
                    // guard, whether or not the profile is the user's own.
                    NewBadgePrefs newBadgePrefs = new NewBadgePrefs();
                    newBadgePrefs.setPhotoAuth(true);
                } else if (UserinfoInformationBean.KEY_TRUENAMEVERIFY.equals(item.getKey())) {
                    // Real-name taps do nothing on other users' profiles, and here the entry's
                    // value decides the target. A value other than "1" opens
                    // IdentificationActivity, marked as coming from "user"; "1" opens the ID-card
                    // info page through SchemeHandler.
                    if (UserSession.getInstance().getUserId().equals(((UserInfoDetailActivity) v.getContext()).userInfo.getUserid())) {
                        if (!"1".equals(item.getVal())) {
                            // 用户未实名制认证
                            Intent i = new Intent(v.getContext(), IdentificationActivity.class);
                            i.putExtra("KEY_AUTH_FROM", StringUtils.nullToEmpty("user"));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ((UserInfoDetailActivity) v.getContext()).startActivity(i);
                        } else {
                            // CommonHelper builds the URL from a webview scheme prefix plus the
                            // page path, and SchemeHandler then dispatches it with the row's
                            // context.
                            String url = CommonHelper.appendAndBuild(CommonHelper.newBuilderFrom("webview://http://user."), "/user_idcard_info.php");
                            SchemeHandler.handleUrl(url, v.getContext());

                        }
                    }
                } else if ("marriage_conditions".equals(item.getKey())) {
                    ((UserInfoDetailActivity) v.getContext()).openBaseInfo(item.getName());
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true always consumes the long press, so the row does not also run its click on
        // release. Only the username entry passes its value, empty when null, to
        // DensityUtil.copyToClipboard.
        if (v.getId() == R.id.rel_information_list) {
            UserInfo.InformationBean item = (UserInfo.InformationBean) v.getTag();
            if (UserinfoInformationBean.KEY_USERNAME.equals(item.getKey())) {
                DensityUtil.copyToClipboard(ApplicationBase.instance, StringUtils.nullToEmpty(item.getVal()));
            }
        }
        return true;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_information_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The holder only looks up views; listeners are attached on each bind because they depend on
     * the entry's key.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        LinearLayout typeLayout;
        TextView nameView;
        ImageView iconView;
        TextView valueView;

        ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rel_information_list);
            typeLayout = itemView.findViewById(R.id.ll_type_1);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
