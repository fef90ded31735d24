/*
 * Renders one day of a sign-in strip, where each cell takes a seventh of the usable screen width.
 * onBindViewHolder reads the item's string flags to pick the tip text, icon opacity, check mark,
 * background and day-label colour. It then records the item's position and stores the item as the
 * root view's tag. onClick reads that tag back and passes the item to onItemClickListener, so the
 * binder itself holds no per-item state.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.common.asynctask.GetSigninInfoAsyncTask;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

public class MeSignItemBinder extends ItemBinder<GetSigninInfoAsyncTask.SigninInfoBean.SignListBean, MeSignItemBinder.ViewHolder> implements
        View.OnClickListener {

    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView    iv_day;
        ImageView    iv_signed;
        TextView     tv_day;
        TextView     tv_tips;
        ConstraintLayout cl_root;
        View                 view_bg;

        ViewHolder(View view) {
            super(view);
            view_bg = view.findViewById(R.id.view_bg);
            cl_root = view.findViewById(R.id.cl_root);
            // Clicks go to the outer binder's onClick, which finds the item through the tag set on
            // cl_root in onBindViewHolder.
            cl_root.setOnClickListener(MeSignItemBinder.this);
            // 一行显示 7 天
            ViewGroup.LayoutParams layoutParams = cl_root.getLayoutParams();
            // Integer division of the width left after 26dp of margins. For example, 1080px screen
            // and 26dp = 78px at density 3 gives (1080 - 78) / 7 = 143px, with the remainder
            // dropped.
            layoutParams.width = (ApplicationBase.screenWidth - DensityUtil.dip2px(ApplicationBase.instance, 26.0f))/7;
            cl_root.setLayoutParams(layoutParams);
            iv_day = view.findViewById(R.id.iv_day);
            iv_signed = view.findViewById(R.id.iv_signed);
            tv_tips = view.findViewById(R.id.tv_tips);
            tv_day = view.findViewById(R.id.tv_day);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_me_sign_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GetSigninInfoAsyncTask.SigninInfoBean.SignListBean item) {
        // is_sign "1" wins over the other flags, so is_tomorrow and sign_status are not read for
        // that item. A null or any other value falls to the else branch, since "1".equals(null) is
        // false.
        if ("1".equals(item.getIs_sign())) {
            holder.iv_day.setAlpha(1f);
            CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_b9884d, holder.tv_day);
            holder.iv_signed.setVisibility(View.GONE);
            holder.view_bg.setBackgroundResource(R.drawable.shape_sign_unsign_bg);
            holder.tv_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText("今日可领");
        } else {
            if ("1".equals(item.getIs_tomorrow())) {
                holder.tv_tips.setVisibility(View.VISIBLE);
                holder.tv_tips.setText("明日可领");
            } else {
                // INVISIBLE rather than GONE keeps the tip's space, so a cell without a tip keeps
                // the same layout as one with a tip.
                holder.tv_tips.setVisibility(View.INVISIBLE);
            }
            // sign_status "1" marks a day already taken: the icon is half transparent, grey label,
            // check mark shown.
            if ("1".equals(item.getSign_status())) {
                holder.iv_day.setAlpha( 0.5f);
                CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_b2b2b2, holder.tv_day);
                holder.iv_signed.setVisibility(View.VISIBLE);
                holder.view_bg.setBackgroundResource(R.drawable.shape_sign_signed_bg);
            } else {
                // Each branch resets alpha, check mark, background and colour because holders are
                // recycled. Without the reset, a cell could keep a previous item's dimmed look.
                holder.iv_day.setAlpha(1f);
                holder.iv_signed.setVisibility(View.GONE);
                holder.view_bg.setBackgroundResource(R.drawable.shape_sign_unsign_bg);
                CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_b9884d, holder.tv_day);
            }
        }
        // Position is refreshed on every bind so the item passed to the click listener carries its
        // current place in the list.
        item.setPos(getPosition(holder));
        holder.cl_root.setTag(item);
        holder.tv_day.setText(StringUtils.nonNull(item.getDesc()));
        ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), StringUtils.nonNull(item.getImg_url()), holder.iv_day, ImageLoader2.DEFAULT_OPTIONS);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cl_root) {
            // The tag is the item stored in onBindViewHolder; a view clicked before any bind would
            // carry a null tag.
            GetSigninInfoAsyncTask.SigninInfoBean.SignListBean signListBean = (GetSigninInfoAsyncTask.SigninInfoBean.SignListBean) view.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view,signListBean);
            }
        }
    }
}
