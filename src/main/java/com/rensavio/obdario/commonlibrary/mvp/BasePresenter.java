package com.rensavio.obdario.commonlibrary.mvp;

/**
 * A presenter of the library's MVP screens: started when its view is ready, detached when the view
 * goes away. Presenters override the steps they need.
 */
public interface BasePresenter {

    /** Loads what the view shows first. */
    default void start() {
    }

    /** Drops the reference to the view and stops pending work. */
    default void detachView() {
    }

    /** Same as {@link #detachView()}. */
    default void detach() {
        detachView();
    }

    /** Same as {@link #detach()}, when the view is destroyed. */
    default void destroy() {
        detach();
    }

    /** Same as {@link #destroy()}. */
    default void onDestroy() {
        destroy();
    }
}
