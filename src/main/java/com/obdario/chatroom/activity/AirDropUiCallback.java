/*
 * Relays air drop list events onto the main thread and routes them to the activity's airDropView
 * or to showAirDropGift. The activity's airDropList decides whether a status or the empty state is
 * shown.
 */
package com.obdario.chatroom.activity;

import core.core.core.core.utils.AppUtils;

import com.obdario.airdrop.view.AirDropListView;
import com.obdario.chat.entity.AirDropEntity;

/**
 * Air drop callback that forwards its updates to the activity on the UI thread.
 */
class AirDropUiCallback implements AirDropListView {

    final ChatRoomChatActivity activity;

    AirDropUiCallback(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showStatus(final String content) {
        // With an empty list the status is dropped and the empty state is shown instead. The
        // nested runOnUiThread in onListEmpty runs at once, because this code is already on the UI
        // thread.
        activity.runOnUiThread(() -> {
            if (AppUtils.isNotEmpty(activity.airDropList)) {
                activity.airDropView.showStatus(content);
            } else {
                onListEmpty();
            }
        });
    }

    @Override
    public void onAirDropOpen(final AirDropEntity airDropGift) {
        activity.runOnUiThread(() -> activity.showAirDropGift(airDropGift, true));
    }

    @Override
    public void onListEmpty() {
        activity.runOnUiThread(() -> activity.airDropView.onListEmpty());
    }
}
