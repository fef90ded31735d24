package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.model.entity.UserAlbumInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One picture of a profile's album or blog strip. An album entry without a picture (the first
 * entry on one's own profile) shows the "add photo" placeholder, as does the empty dynamic heading
 * one's own blog strip; a dynamic shows its first picture; a plain string is taken as the picture's
 * address.
 */
public class UserinfoImageBinder3 extends ItemViewBinder<Object, UserinfoImageBinder3.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_userinfo_image3, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object item) {
        String url = null;
        if (item instanceof UserAlbumInfo) {
            UserAlbumInfo albumInfo = (UserAlbumInfo) item;
            url = albumInfo.m_icoNetWorkUrl != null ? albumInfo.m_icoNetWorkUrl : albumInfo.m_imageNetWorkUrl;
        } else if (item instanceof BlogBaseEntity && ((BlogBaseEntity) item).pictures != null && !((BlogBaseEntity) item).pictures.isEmpty()) {
            url = ((BlogBaseEntity) item).pictures.get(0).getThumb();
        } else if (item instanceof String) {
            url = (String) item;
        }
        if (url == null || url.isEmpty()) {
            holder.imageView.setImageResource(R.drawable.upload_photo_marry_add_to_icon);
        } else {
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), url, holder.imageView, ImageLoader2.DEFAULT_OPTIONS);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_userinfo_image);
        }
    }
}
