package com.obdario.live.streaming.Fragment;

import com.obdario.airdrop.view.AirDropListView;
import com.obdario.chat.entity.AirDropEntity;

/**
 * Air drops of the room counting down: the floating air-drop icon follows the list.
 */
class AirDropTimerListener implements AirDropListView {
    private final ContentFragment fragment;

    AirDropTimerListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showStatus(String tips) {
        fragment.showAirDropStatus(tips);
    }

    @Override
    public void onAirDropOpen(AirDropEntity entity) {
        fragment.onAirDropOpened(entity);
    }

    @Override
    public void onListEmpty() {
        fragment.showAirDropStatus(null);
    }
}
