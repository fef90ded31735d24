package com.obdario.dynamic.view;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import io.reactivex.functions.Consumer;

/**
 * 代码抽取自 DynamicListActivity
 */
class EventCallbackListener implements Consumer<EventMsg> {
    /**
     * Type 1000 (the dynamics tab tapped again) asks the visible list to reload, through the same
     * EVENT_CODE_0012 refresh request that onResume sends.
     */
    final DynamicListActivity activity;

    EventCallbackListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@NonNull EventMsg eventMsg) throws Exception {
        if (eventMsg.getType() == 1000 && !activity.isFinishing()) {
            EventMessage<Boolean> eventMessage = new EventMessage<>("EVENT_CODE_0012", true);
            EventBusHelper.getInstance().sendEvent(eventMessage);
        }
    }
}
