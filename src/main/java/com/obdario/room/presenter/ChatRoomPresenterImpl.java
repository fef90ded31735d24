package com.obdario.room.presenter;

import com.obdario.mvp.AirDropPresenterImpl;
import com.obdario.mvp.ChatRoomCallback;

/**
 * The chat room's presenter: the air-drop presenter with the room's own requests.
 */
public class ChatRoomPresenterImpl extends AirDropPresenterImpl implements ChatRoomPresenter {

    public ChatRoomPresenterImpl(ChatRoomCallback view) {
        super(view);
    }

    @Override
    public void grabAirDrop(String airdropId) {
        sendBaseRequest(airdropId);
    }

    @Override
    public void loadPanelFunctions(String scene) {
        loadBottomMenu(scene);
    }
}
