/*
 * Click handler that posts event dynamic_EVENT_CODE_001 with the value tongcheng on the event bus;
 * the fragment given to the constructor is not kept.
 */
package com.obdario.dynamic.view;

import android.view.View;

import app.helper.CommonHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;

/**
 * 代码抽取自 DynamicListFragmentNew
 */
class EventLogClickListener implements View.OnClickListener {
    EventLogClickListener(DynamicListFragmentNew dlfn) {
    }

    @Override
    public void onClick(View v) {
        CommonHelper.postEventPair("dynamic_EVENT_CODE_001", "tongcheng", EventBusHelper.getInstance());
    }
}
