package com.obdario.room.presenter;

import com.obdario.mvp.AirDropPresenter;

/**
 * What a chat room asks of its presenter besides the air-drop requests: grabbing an air drop and
 * loading the function panel of the room's kind.
 */
public interface ChatRoomPresenter extends AirDropPresenter {

    /** Grabs the air drop with this id; the answer comes back as showBaseResult. */
    void grabAirDrop(String airdropId);

    /** Loads the function panel of a "family" or "roomchat" room; the entries come back as showUserList. */
    void loadPanelFunctions(String scene);
}
