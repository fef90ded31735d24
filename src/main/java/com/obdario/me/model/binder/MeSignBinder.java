package com.obdario.me.model.binder;

import android.view.View;

import com.iliaohl.R;
import com.obdario.me.model.bean.MeMenuBean;

/**
 * Draws the sign-in row of the "me" page: icon, text, the sub text and sub icon on the right, the new-item
 * count or red point, and no divider under the last entry of a group.
 */
public class MeSignBinder extends MeMenuBinder {

    public MeSignBinder() {
        super(R.layout.item_me_sign);
    }

    /**
     * The sign-in row reports taps to its item click listener.
     */
    @Override
    protected void onMenuClick(View v, MeMenuBean item) {
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(v, item);
        }
    }
}
