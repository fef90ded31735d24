package com.rensavio.obdario.commonlibrary.mvp;

import com.rensavio.android.sdk.net.NetError;

/**
 * A view of the library's MVP screens; its presenter hands itself over with setPresenter.
 *
 * @param <T> type of the presenter
 */
public interface BaseView<T> {

    default void setPresenter(T presenter) {
    }

    /** A request of the presenter failed; the view shows the error its way. */
    default void showError(NetError error) {
        onError(error);
    }

    /** Same as {@link #showError(NetError)}; views override one of the two. */
    default void onError(NetError error) {
    }
}
