/*
 * Binds one medal cell by loading the MedalEntity's image into the cell's ImageView, with a null
 * image value turned into an empty string first.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <p> 描述：个人资料勋章列表项 </p>
 */
public class UserinfoMedalListBinder extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_medal_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MedalEntity entity= (MedalEntity) item;
        ImageLoader2.getInstance().displayImage(StringUtils.nullToEmpty(entity.getImage()), viewHolder.ivMedal);
    }


    /**
     * Holds just the medal ImageView, looked up once per cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivMedal;

        ViewHolder(View view) {
            super(view);
            ivMedal = view.findViewById(R.id.iv_medal);
        }
    }

}
