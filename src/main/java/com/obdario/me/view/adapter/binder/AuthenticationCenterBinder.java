/*
 * Binds one verification-center entry to a list row. onCreateViewHolder inflates the row, and its
 * ViewHolder routes clicks on the row root back to this binder. onBindViewHolder fills the title,
 * description and icon, plus one indicator chosen by status. onClick passes the bound bean to the
 * item click listener. The bean travels from bind to click through the root layout's tag, so a
 * click always reports the item most recently bound to that recycled row.
 */
package com.obdario.me.view.adapter.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;

public class AuthenticationCenterBinder extends ItemBinder<GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean, AuthenticationCenterBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean data) {
        // Rows are recycled, so every optional indicator is hidden first and the status branch
        // below shows at most one of them; without this reset, a row reused from another status
        // would keep its old badge or text.
        holder.goButton.setVisibility(View.GONE);
        holder.verifyingText.setVisibility(View.GONE);
        holder.unpassText.setVisibility(View.GONE);
        holder.authIcon.setVisibility(View.GONE);
        // onClick reads this tag back, so it must be set on every bind; a recycled row then
        // reports its current bean rather than the previous one.
        holder.rootLayout.setTag(data);
        holder.titleText.setText(StringUtils.nullToEmpty(data.getTitle()));
        // An empty or null description hides the view entirely instead of leaving a blank line.
        if (StringUtils.isNotEmpty(data.getDesc())) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(StringUtils.nullToEmpty(data.getDesc()));
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.nullToEmpty(data.getIcon()), holder.icon, ImageLoader2.DEFAULT_OPTIONS);
        // The go button appears only when button text is present, and this holds for any status;
        // for example, status "1" with a non-empty button_desc shows both the go button and the
        // verifying text.
        if (!TextUtils.isEmpty(StringUtils.nullToEmpty(data.getButton_desc()))) {
            holder.goButton.setVisibility(View.VISIBLE);
            holder.goButton.setText(StringUtils.nullToEmpty(data.getButton_desc()));
        }
        // Status is compared as a string, so any value other than "0" to "3", null included,
        // leaves only the go-button decision above in effect.
        if ("0".equals(data.getStatus())) {
            // status "0" shows only the go button
        } else if ("1".equals(data.getStatus())) {
            holder.verifyingText.setVisibility(View.VISIBLE);
            holder.verifyingText.setText(StringUtils.nullToEmpty(data.getButton_after()));
        } else if ("2".equals(data.getStatus())) {
            // Status "2" shows the icon_checked image in authIcon and no status text.
            holder.authIcon.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.nullToEmpty(data.getIcon_checked()), holder.authIcon, ImageLoader2.DEFAULT_OPTIONS);
        } else if ("3".equals(data.getStatus())) {
            holder.unpassText.setVisibility(View.VISIBLE);
            holder.unpassText.setText(StringUtils.nullToEmpty(data.getButton_after()));
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_root: {
                // Clicks are dropped when no listener has been set.
                if (null != onItemClickListener) {
                    GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean item = (GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean) v.getTag();
                    onItemClickListener.OnItemClick(v, item);
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    protected AuthenticationCenterBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_authentication_center, parent, false);
        return new AuthenticationCenterBinder.ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        ImageView authIcon;
        ImageView icon;
        TextView goButton;
        TextView verifyingText;
        TextView unpassText;
        TextView titleText;
        TextView descText;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            authIcon = itemView.findViewById(R.id.iv_auth);
            icon = itemView.findViewById(R.id.iv_icon);
            goButton = itemView.findViewById(R.id.tv_go);
            verifyingText = itemView.findViewById(R.id.tv_verifying);
            unpassText = itemView.findViewById(R.id.tv_unpass);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            rootLayout.setOnClickListener(AuthenticationCenterBinder.this);
        }
    }

}
