package com.obdario.chat.activity.fragment;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

/**
 * Events posted to the conversation list: 1000 the user joined a family (its row is added),
 * 1002 an intimacy changed (the list is sorted again).
 */
class EventMsgConsumer implements Consumer<EventMsg> {
    private final RecentMsgFragment fragment;

    EventMsgConsumer(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(EventMsg eventMsg) {
        if (eventMsg == null || fragment.getActivity() == null) {
            return;
        }
        switch (eventMsg.getType()) {
            case 1000:
                fragment.updateFamilyItem();
                break;
            case 1002:
                fragment.sortAndNotify();
                break;
            default:
                break;
        }
    }
}
