/*
 * Handles events posted to the discover fragment's channel by acting on that fragment's adapter or
 * its @-mention check. The fragment unregisters the channel in onDestroy.
 */
package com.obdario.discover.view.fragment;

import androidx.annotation.NonNull;

import app.helper.CommonHelper;

import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.view.activity.MainTabActivity;

import io.reactivex.functions.Consumer;

class EventMsgConsumer implements Consumer<EventMsg> {

    final DiscoverFragment fragment;

    EventMsgConsumer(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(@NonNull EventMsg eventMsg) throws Exception {
        switch (eventMsg.getType()) {
            // Type 1 redraws the list and posts event 1007 with a null payload to the main tab.
            case 1:
                fragment.adapter.notifyDataSetChanged();
                CommonHelper.postEventMsg(1007, null,
                        CurrentUserProvider.getInstance(), MainTabActivity.class.getName());
                break;
            // Type 2 rechecks stored @-mentions. Other types are ignored.
            case 2:
                //@我的消息
                fragment.showAtMeNotice();
                break;
        }
    }
}
