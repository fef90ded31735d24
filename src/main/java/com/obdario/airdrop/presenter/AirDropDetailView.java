package com.obdario.airdrop.presenter;

import com.rensavio.android.sdk.net.NetError;
import com.obdario.airdrop.entity.AirDropDetailResult;

/**
 * The air drop detail screen as its presenter sees it.
 */
public interface AirDropDetailView {

    /** Called once by the presenter's constructor. */
    void setPresenter(AirDropPresenter presenter);

    /** The detail; null when the server answered nothing. */
    void onDetailLoaded(AirDropDetailResult result);

    void onDetailError(NetError error);
}
