/*
 * A delayed task that plays the shake or guide animation for one row's accost view. It keeps the
 * adapter, holder and views, and its position is used to check the holder still shows that row.
 * Show type "1" plays the accost animation and installs an AttachListener; other types loop the
 * guide through showGuide and ClearAnimRunnable.
 */
package com.obdario.nearby.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.iliaohl.R;
import com.obdario.common.view.AccostAnimView;
import com.obdario.live.utils.AnimationUtil;

class ShakeAnimTask extends NearByNewListAdapter.AnimTask {

    final AccostAnimView accostAnimView;
    final ImageView imageView;
    final NearByNewListAdapter adapter;
    final BaseViewHolder helper;
    final int position;

    ShakeAnimTask(NearByNewListAdapter adapter, int position, AccostAnimView accostAnimView, BaseViewHolder helper, ImageView imageView, int position1) {
        super(position);
        this.adapter = adapter;
        this.accostAnimView = accostAnimView;
        this.helper = helper;
        this.imageView = imageView;
        this.position = position1;
    }

    /**
     * Plays the guide only while the holder still shows this position and the user is not
     * accosted; otherwise it restores the accost view.
     */
    final void showGuide() {
        // 是否还可打招呼，打招呼动画时间到了先显示引导动画
        if (getPosition() == helper.getAdapterPosition() && !accostAnimView.isAccosted()) {
            imageView.setImageResource(R.drawable.accost_type2_1);
            accostAnimView.setVisibility(View.GONE);
            //显示文件动画，直到播放完成
            AnimationUtil.playAnimation(R.drawable.list_accost_guide, imageView, null, new ClearAnimRunnable(this));
        } else {
            imageView.setImageResource(0);
            accostAnimView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void run() {
        // Does nothing once startShakeAnim has marked this task accosted, for example because a
        // newer task replaced it.
        if (!isAccosted()) {
            if ("1".equals(accostAnimView.getAccost_show_type())){
                accostAnimView.playAccostAnim(getPosition(), helper);
                accostAnimView.setOnWindowListener(new AttachListener(this));
            } else {
                showGuide();
            }
        }
    }
}
