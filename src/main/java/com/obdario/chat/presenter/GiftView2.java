/*
 * Callbacks for the gift panel: sendGift results reach showGift, loadGift results reach
 * showGiftResult, and failures of either reach showNetError, which shows a toast for a non-empty
 * message.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.Gift;

public interface GiftView2 extends BaseView<GiftPresenter> {
    void showGift(Gift gift);

    void showGiftResult(Gift data);

    /** A request failed: shows the error's text to the user. */
    default void showNetError(com.rensavio.android.sdk.net.NetError error) {
        if (error != null && error.getMessage() != null && error.getMessage().length() > 0) {
            com.rensavio.android.sdk.util.toast.ToastUtils.show(error.getMessage());
        }
    }
}
