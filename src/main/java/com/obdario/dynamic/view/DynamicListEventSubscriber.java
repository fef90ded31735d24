/*
 * RxJava consumer that treats every incoming object as an EventMsg. An object of any other class
 * fails the cast with a ClassCastException, and events of any type other than 1000 have no effect.
 */
package com.obdario.dynamic.view;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

/**
 * DynamicListActivity 中 RxBus 订阅的事件处理器。
 * 当 type==1000 时，刷新关注红点。
 */
class DynamicListEventSubscriber implements Consumer {

    final DynamicListActivity activity;

    DynamicListEventSubscriber(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        EventMsg eventMsg = (EventMsg) o;
        if (eventMsg.getType() == 1000) {
            activity.updateFollowRedPoint();
        }
    }
}
