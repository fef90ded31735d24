/*
 * Shows one medal image per list item. The holder is created by inflating the medal layout and
 * finding its image view, and binding loads the medal entity's image into that view through the
 * shared image loader.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.more.entity.MedalEntity;

/**
 * 文件描述：勋章
 */
public class MedalBinder extends ItemBinder {
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_medal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts assume the adapter registered this binder only for MedalEntity items and
        // holders made by onCreateViewHolder; any other type throws ClassCastException.
        ViewHolder medalHolder = (ViewHolder) holder;
        MedalEntity medal = (MedalEntity) item;
        // A null image path is turned into a string by nullToEmpty before it reaches the loader,
        // so the loader is never handed null.
        ImageLoader2.getInstance().display(medalHolder.itemView.getContext(), AppHelper.nullToEmpty(medal.getImage()), medalHolder.medalImage, ImageLoader2.defaultOptions);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView medalImage;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            medalImage = (ImageView) itemView.findViewById(R.id.iv_medal);
        }
    }
}
