package com.obdario.me.view.fragment;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.me.model.bean.MeMenuBean;

/**
 * A tap on the sign-in row of the "me" page follows the entry's link (the sign-in page).
 */
class MeSignItemClickListener implements ItemBinder.ItemClickListener<MeMenuBean> {
    final MeFragment fragment;

    MeSignItemClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnItemClick(View view, MeMenuBean item) {
        if (item != null && item.getTag() != null && fragment.getActivity() != null) {
            SchemeHandler.handleUrl(item.getTag(), fragment.getActivity());
        }
    }
}
