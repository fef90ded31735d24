/*
 * Click handler for TopTipsView. It logs an analytics event and then opens the tip's tag as a
 * scheme URL, both through SchemeHandler and through the view's own handleSchemeUrl. Finally it
 * posts a nearby event with no data on the app event bus.
 */
package com.obdario.nearby.view;

import android.view.View;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.control.tools.Analytics;

/**
 * TopTipsView 的点击处理。
 */
class TopTipsClickListener implements View.OnClickListener {
    final com.obdario.nearby.view.TopTipsView tipsView;

    TopTipsClickListener(com.obdario.nearby.view.TopTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is sent on every click, before the checks below, so it is logged
        // even when nothing opens.
        Analytics.onEvent("Information_suspension");
        if (this.tipsView.info == null) {
            return;
        }
        // A missing tip or an empty tag ends the click without navigation or an event post.
        if (AppHelper.isNullOrEmptyString(this.tipsView.info.getTag())) {
            return;
        }
        SchemeHandler.handleUrl(this.tipsView.info.getTag(), this.tipsView.context);
        this.tipsView.handleSchemeUrl(this.tipsView.info.getTag());
        CommonHelper.postEventWithData("nearby_EVENT_CODE_001", (Object) null, EventBusHelper.getInstance());
    }
}
