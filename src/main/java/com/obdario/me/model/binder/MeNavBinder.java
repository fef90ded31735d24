/*
 * Binds a nav bean into a shortcut cell and opens its link on tap. The bean is stored as the
 * cell's tag, and the binder itself is the single click listener; it reads the bean back and
 * passes the bean's tag string to the scheme handler.
 */
package com.obdario.me.model.binder;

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
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.MeNavBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One shortcut of the "me" page's top bar: icon, title and red point; a tap follows its link.
 */
public class MeNavBinder extends ItemViewBinder<MeNavBean, MeNavBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_me_nav, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeNavBean item) {
        // Tag and listener are set on each bind, so a click always reads the bean currently shown
        // in the cell.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
        holder.titleView.setText(StringUtils.nullToEmpty(item.getTitle()));
        // An empty icon clears the image instead of skipping it, so a recycled cell does not show
        // another shortcut's icon.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), item.getIcon(), holder.iconView, ImageLoader2.DEFAULT_OPTIONS);
        } else {
            holder.iconView.setImageDrawable(null);
        }
        // Any new-point value above 0 shows the point; 0 or below hides it.
        holder.pointView.setVisibility(item.getNewPoint() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A tap does nothing when the cell's bean has no link or the tag is not a nav bean.
        if (tag instanceof MeNavBean && !TextUtils.isEmpty(((MeNavBean) tag).getTag())) {
            SchemeHandler.handleUrl(((MeNavBean) tag).getTag(), v.getContext());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final View pointView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_nav_icon);
            titleView = itemView.findViewById(R.id.tv_nav_title);
            pointView = itemView.findViewById(R.id.iv_nav_point);
        }
    }
}
