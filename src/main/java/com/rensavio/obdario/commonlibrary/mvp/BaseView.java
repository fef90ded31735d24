package com.rensavio.obdario.commonlibrary.mvp;

/**
 * A view of the library's MVP screens; its presenter hands itself over with setPresenter.
 *
 * @param <T> type of the presenter
 */
public interface BaseView<T> {

    default void setPresenter(T presenter) {
    }
}
