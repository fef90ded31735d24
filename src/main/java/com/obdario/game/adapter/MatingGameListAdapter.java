/*
 * Binds each MatingGameListEntity into one cell of the quick-adapter grid. convert sets the name
 * text, passing it through AppHelper.nullToEmpty, and hands the icon URL to the shared image
 * loader with its default options.
 */
package com.obdario.game.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.game.model.MatingGameListEntity;

import android.widget.ImageView;

import java.util.List;

/**
 * The quick match game grid: each cell shows a game's icon and name.
 */
public class MatingGameListAdapter extends BaseQuickAdapter<MatingGameListEntity, BaseViewHolder> {

    /**
     * The layout must hold views with ids tv_game_name and iv_game_icon, which convert looks up in
     * each cell.
     */
    public MatingGameListAdapter(int layoutResId, List<MatingGameListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatingGameListEntity item) {
        helper.setText(R.id.tv_game_name, AppHelper.nullToEmpty(item.getName()));
        ImageView iconView = helper.getView(R.id.iv_game_icon);
        ImageLoader2.getInstance().displayImage(mContext, item.getIcon(), iconView, ImageLoader2.DEFAULT_OPTIONS);
    }
}
