package com.obdario.nearby.model.binder.userinfo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.UserHonor;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One honor of the profile header's honor wall: its icon, value and title. When no honor of the
 * wall has an icon (allIconsEmpty, set by the header), the icons are left out and only the texts
 * show.
 */
public class UserinfoHeaderHonorBinder3 extends ItemViewBinder<UserHonor, UserinfoHeaderHonorBinder3.ViewHolder> {
    /**
     * True when no honor of the current wall has an icon.
     */
    public boolean allIconsEmpty;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_userinfo_header_honor3, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserHonor item) {
        if (allIconsEmpty || TextUtils.isEmpty(item.getIcon())) {
            holder.iconView.setVisibility(allIconsEmpty ? View.GONE : View.INVISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), item.getIcon(), holder.iconView, ImageLoader2.DEFAULT_OPTIONS);
        }
        holder.valueView.setText(StringUtils.nullToEmpty(item.getValue()));
        holder.titleView.setText(StringUtils.nullToEmpty(item.getTitle()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView valueView;
        final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_honor_icon);
            valueView = itemView.findViewById(R.id.tv_honor_value);
            titleView = itemView.findViewById(R.id.tv_honor_title);
        }
    }
}
