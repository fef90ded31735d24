package com.obdario.me.view.fragment;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

/**
 * Event 1, posted after a follow changed elsewhere, reloads the fans or follow list from its
 * first page, as becoming visible does.
 */
class FocusFansEventHandler implements Consumer<EventMsg> {
    final FocusFansListFragment fragment;

    FocusFansEventHandler(FocusFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(EventMsg eventMsg) {
        if (eventMsg != null && eventMsg.getType() == 1) {
            fragment.onLazyLoadVisible();
        }
    }
}
