package com.obdario.me.view.fragment;

import androidx.annotation.NonNull;

import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.binder.MeMenuBinder;
import com.obdario.me.model.binder.MeMenuEmptyBinder;
import com.obdario.me.model.binder.MeSignBinder;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Chooses how a "me" menu entry is drawn: a hidden entry takes no room, the sign-in entry gets
 * its own row, every other entry is a plain menu row.
 */
class MeMenuClassLinker implements ClassLinker<MeMenuBean> {
    final MeFragment fragment;

    MeMenuClassLinker(MeFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Class<? extends ItemViewBinder<MeMenuBean, ?>> index(int position, @NonNull MeMenuBean bean) {
        if (bean.isItemHide()) {
            return MeMenuEmptyBinder.class;
        }
        if ("signin".equals(bean.getType())) {
            return MeSignBinder.class;
        }
        return MeMenuBinder.class;
    }
}
