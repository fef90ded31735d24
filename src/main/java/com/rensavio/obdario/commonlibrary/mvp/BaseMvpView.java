package com.rensavio.obdario.commonlibrary.mvp;

/**
 * A view of the search/list screens; same contract as {@link BaseView}.
 *
 * @param <T> type of the presenter
 */
public interface BaseMvpView<T> extends BaseView<T> {
}
