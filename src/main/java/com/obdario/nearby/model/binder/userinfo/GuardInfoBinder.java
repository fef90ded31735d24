/*
 * Renders one UserGuardInfo row of a RecyclerView list and forwards taps on the row's guard layout
 * to the inherited item click listener. Each bind first resets every optional view, then fills
 * avatar, nickname, age, gender badge, nobility tag, intimacy value and honor text from the item,
 * then decorates the row by its list position. isAnonymousOther and isSelfAnonymous compare the
 * item's anonymity flag and user id with the signed-in session user: the first masks the row for
 * other viewers, the second only marks it for its owner.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.CircleStrokeView;

public class GuardInfoBinder extends ItemBinder<UserGuardInfo, GuardInfoBinder.ViewHolder>
        implements View.OnClickListener {

    /**
     * The item comes from the tag set in onBindViewHolder; when no listener is set the tap is
     * dropped.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_guard) {
            UserGuardInfo item = (UserGuardInfo) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.binder_guard_info, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserGuardInfo item) {
        // Storing the item as the tag lets onClick get the row's data from the clicked view
        // without a position lookup.
        holder.guardLayout.setTag(item);
        // Rows are recycled, so each view an earlier item may have shown or hidden is reset first;
        // without this a reused row could keep another user's mask, noble tag or hide label.
        holder.avatarMaskImage.setVisibility(View.GONE);
        holder.avatarMaskEyesImage.setVisibility(View.GONE);
        holder.nobleIconText.setVisibility(View.GONE);
        holder.circleStrokeView.setVisibility(View.GONE);
        holder.hideText.setVisibility(View.GONE);
        holder.sexLayout.setVisibility(View.VISIBLE);
        if (!AppHelper.isNullOrEmptyString(item.getAvatar())) {
            // Anonymous entries of other users go through the longer displayImage overload with
            // extra arguments and circle crop; all others load with the default header as
            // placeholder.
            if (isAnonymousOther(item)) {
                ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), AppHelper.nullToEmpty(item.getAvatar()), holder.avatarImage, 25, 0, "CIRCLECROP", ImageLoader2.CIRCLECROP, null);
            } else {
                ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), AppHelper.nullToEmpty(item.getAvatar()), holder.avatarImage, R.drawable.ms_common_def_header);
            }
        } else {
            // A null or empty avatar sets the default header directly without calling the loader.
            holder.avatarImage.setImageResource(R.drawable.ms_common_def_header);
        }
        holder.nicknameText.setText(AppHelper.nullToEmpty(item.getNickname()));
        // The default color is set before the red check because a recycled view may still hold red
        // or the anonymous purple from its last item.
        holder.nicknameText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_303030));//默认颜色
        if("1".equals(item.getIs_red())){
            holder.nicknameText.setTextColor(Color.RED);//红名颜色
        }
        // Runs after the red-name step, so for an anonymous other the fixed nickname and purple
        // color replace both the real name and red.
        if (isAnonymousOther(item)) {
            holder.avatarMaskImage.setVisibility(View.VISIBLE);
            holder.avatarMaskEyesImage.setVisibility(View.VISIBLE);
            holder.nicknameText.setText(AppHelper.nullToEmpty("神秘人"));
            holder.nicknameText.setTextColor(Color.parseColor("#b785ea"));
            holder.sexLayout.setVisibility(View.GONE);
        } else if (isSelfAnonymous(item)) {
            holder.circleStrokeView.setVisibility(View.VISIBLE);
            holder.hideText.setVisibility(View.VISIBLE);
        }
        holder.ageText.setText(AppHelper.nullToEmpty(item.getAge()));
        // Any gender other than "1", including null or empty, gets the female icon.
        if ("1".equals(item.getGender())) {
            holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else {
            holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
        }
        // The nobility tag needs both info and a row not masked for this viewer, so anonymity also
        // hides the nobility level.
        if (item.getNobility_info() != null && !isAnonymousOther(item)) {
            holder.nobleIconText.setVisibility(View.VISIBLE);
            holder.itemView.getContext();
            CommonUtils.setNobilityBackIcon(holder.nobleIconText, item.getNobility_info().getLevel());
            holder.nobleIconText.setText(AppHelper.nullToEmpty(item.getNobility_info().getName()));
        }
        holder.intimacyValueText.setText(AppHelper.nullToEmpty(item.getFriendly()));
        if (!AppHelper.isNullOrEmptyString(item.getWatch_honor())) {
            holder.guardHonorText.setVisibility(View.VISIBLE);
            holder.guardHonorText.setText(AppHelper.nullToEmpty(item.getWatch_honor()));
        } else {
            holder.guardHonorText.setVisibility(View.GONE);
        }
        // Positions 0 and 1 each show a heart image and hide the rank text; from position 2 on,
        // the heart becomes INVISIBLE so it keeps its space and the rank shown is position + 2.
        int position = getPosition(holder);
        switch (position) {
            case 0:
                holder.rankText.setVisibility(View.GONE);
                holder.heartImage.setVisibility(View.VISIBLE);
                holder.heartImage.setImageResource(R.drawable.ms_details_angel_two2);
                break;
            case 1:
                holder.rankText.setVisibility(View.GONE);
                holder.heartImage.setVisibility(View.VISIBLE);
                holder.heartImage.setImageResource(R.drawable.ms_details_angel_three2);
                break;
            default:
                holder.heartImage.setVisibility(View.INVISIBLE);
                // Rank numbers stop at 10: position 8 shows "10", while position 9 would give 11
                // and hides the text.
                if (position + 2 > 10) {
                    holder.rankText.setVisibility(View.GONE);
                } else {
                    holder.rankText.setVisibility(View.VISIBLE);
                    holder.rankText.setText(String.valueOf(position + 2));
                }
                break;
        }
    }


    /**
     * True only when anonymity is "1" and the entry belongs to someone other than the session
     * user; a null entry gives false.
     */
    public boolean isAnonymousOther(UserGuardInfo guardInfo) {
        if (guardInfo == null) return false;
        if ("1".equals(guardInfo.getAnonymity()) && !UserSession.getInstance().getUserid().equals(guardInfo.getUserid())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test as isAnonymousOther with the user id comparison inverted, so for a non-null entry
     * with anonymity "1" exactly one of the two is true.
     */
    public boolean isSelfAnonymous(UserGuardInfo guardInfo) {
        if (guardInfo == null) return false;
        if ("1".equals(guardInfo.getAnonymity()) && UserSession.getInstance().getUserid().equals(guardInfo.getUserid())) {
            return true;
        } else {
            return false;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout guardLayout;
        RelativeLayout sexLayout;
        TextView ageText;
        ImageView avatarImage;
        ImageView avatarMaskImage;
        ImageView avatarMaskEyesImage;
        ImageView heartImage;
        TextView nicknameText;
        TextView rankText;
        TextView nobleIconText;
        TextView intimacyValueText;
        TextView guardHonorText;
        CircleStrokeView circleStrokeView;
        TextView hideText;
        ViewHolder(View itemView) {
            super(itemView);
            guardLayout = itemView.findViewById(R.id.cl_guard);
            // Attached once per holder rather than per bind; the tag tells the shared onClick
            // which item was tapped.
            guardLayout.setOnClickListener(GuardInfoBinder.this);
            sexLayout = itemView.findViewById(R.id.rel_user_sex);
            ageText = itemView.findViewById(R.id.tv_user_age);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            avatarMaskImage = itemView.findViewById(R.id.iv_avatar_mask);
            avatarMaskEyesImage = itemView.findViewById(R.id.iv_avatar_mask_eyes);
            heartImage = itemView.findViewById(R.id.iv_heart);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            rankText = itemView.findViewById(R.id.tv_rank);
            nobleIconText = itemView.findViewById(R.id.tv_noble_icon);
            intimacyValueText = itemView.findViewById(R.id.tv_intimacy_value);
            guardHonorText = itemView.findViewById(R.id.tv_guard_honor);
            TextView intimacyText = itemView.findViewById(R.id.tv_intimacy);
            circleStrokeView = itemView.findViewById(R.id.circleStrokeView);
            hideText = itemView.findViewById(R.id.tv_hide);
        }
    }

}
