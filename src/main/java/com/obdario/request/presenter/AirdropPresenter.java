package com.obdario.request.presenter;

import com.obdario.airdrop.entity.request.CallAirDropRequest;

/**
 * Air drops of a live room: opening one and calling a new one.
 */
public interface AirdropPresenter {

    /** Opens (grabs) the air drop with this id. */
    void openAirdrop(String airdropId);

    /** Calls a new air drop into the room. */
    void callAirDrop(CallAirDropRequest request);

    /** The room has gone: results are no longer reported. */
    void detach();
}
