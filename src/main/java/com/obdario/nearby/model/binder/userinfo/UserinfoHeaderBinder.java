/*
 * Binds one profile header item to a three-view row. onCreateViewHolder inflates the row and the
 * holder looks up its views once. onBindViewHolder writes the name and distance, then starts the
 * avatar load.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.StringUtils;
import com.obdario.image.config.ImageOptions;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The header row of a profile list: the avatar (the small one first, then the large one once it
 * has loaded), the shown name (the remark when there is one) and the distance.
 */
public class UserinfoHeaderBinder extends ItemViewBinder<UserinfoHeaderBean, UserinfoHeaderBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_userinfo_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoHeaderBean item) {
        // TextUtils.isEmpty treats null and "" alike, so an empty remark falls back to the
        // nickname. For example, remark "" and nickname null gives "". Remark "Ann" wins over any
        // nickname.
        holder.nameView.setText(!TextUtils.isEmpty(item.getRemark()) ? item.getRemark() : StringUtils.nullToEmpty(item.getNickname()));
        holder.distanceView.setText(StringUtils.nullToEmpty(item.getDistance()));
        // A null avatar becomes "", so the loader always gets a string. The listener is given this
        // binder, the item and the holder, so it can act on this exact row when the load ends.
        ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(item.getAvatar()), holder.avatarView,
                ImageOptions.avatarOptions, new AvatarLoadingListener(this, item, holder));
    }

    /**
     * Rows are recycled across items, so every field is rewritten on each bind and nothing from an
     * earlier item is kept.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView distanceView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            distanceView = itemView.findViewById(R.id.tv_distance);
        }
    }
}
