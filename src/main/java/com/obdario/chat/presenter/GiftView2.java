package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.Gift;

/**
 * showGift answers sendGift; showGiftResult answers loadGift.
 */
public interface GiftView2 extends BaseView<GiftPresenter> {
    void showGift(Gift gift);

    void showGiftResult(Gift data);
}
