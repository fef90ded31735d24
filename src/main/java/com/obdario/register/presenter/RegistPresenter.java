package com.obdario.register.presenter;

/**
 * The registration presenter as its screens hold it.
 */
public interface RegistPresenter {

    /** Drops the screen, so answers arriving later reach nobody. */
    void detach();
}
