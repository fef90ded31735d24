package com.obdario.me.view.fragment;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.me.model.bean.MeMenuBean;

/**
 * A tap on the sign-in row of the "me" page signs in for today when the sign-in card says it is
 * not done yet; otherwise it follows the entry's link (the sign-in page).
 */
class MeSignItemClickListener implements ItemBinder.ItemClickListener<MeMenuBean> {
    final MeFragment fragment;

    MeSignItemClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnItemClick(View view, MeMenuBean item) {
        if (fragment.signinInfo != null && "0".equals(fragment.signinInfo.getIs_sign_today())) {
            fragment.userSignin();
        } else if (item != null && item.getTag() != null && fragment.getActivity() != null) {
            SchemeHandler.handleUrl(item.getTag(), fragment.getActivity());
        }
    }
}
