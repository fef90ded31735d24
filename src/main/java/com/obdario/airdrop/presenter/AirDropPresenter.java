package com.obdario.airdrop.presenter;

/**
 * An air drop presenter as its view holds it.
 */
public interface AirDropPresenter {

    /** Drops the view, so answers arriving later reach nobody. */
    void detach();
}
