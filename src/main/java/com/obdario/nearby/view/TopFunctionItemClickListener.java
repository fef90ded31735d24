/*
 * Handles taps on NearByActivityNew's top function list. The tapped entry loses its matching and
 * badge marks, is redrawn, and its badge is saved as hidden. The listener then asks the activity
 * whether any entry still shows a badge and posts the answer as EVENT_CODE_0003. Last, the entry's
 * tag picks the action: three prefixes start voice, video or game matching, and any other
 * non-empty tag goes to SchemeHandler.
 */
package com.obdario.nearby.view;

import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.nearby.entity.HomeTopFucEntity;

class TopFunctionItemClickListener implements BaseQuickAdapter.OnItemClickListener {//items条目点击事件
    final NearByActivityNew activity;

    TopFunctionItemClickListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeTopFucEntity homeTopFucEntity = (HomeTopFucEntity) adapter.getData().get(position);
        //点击按钮后取消红点显示
        homeTopFucEntity.setMatching(false);
        homeTopFucEntity.setShowBadge(false);
        activity.topFucAdapter.notifyItemChanged(position);
        String tag = homeTopFucEntity.getTag();
        activity.saveTopFucBadge(homeTopFucEntity.getTitle(), false);
        boolean needShowBadge = false;
        // OR over all entries: true if isTopFucBadgeShown reports any title, and false for an
        // empty list.
        for (HomeTopFucEntity entity : activity.topFucAdapter.getData()) {
            needShowBadge = needShowBadge || activity.isTopFucBadgeShown(entity.getTitle());
        }
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0003",
                needShowBadge));//发送红点信息
        // The badge update and the event above still run for entries that have no tag.
        if (AppHelper.isNullOrEmptyString(tag)) {//判空
            return;
        }
        if (tag.startsWith("obdario://randomchat")) {
            activity.checkMatchAndStart(activity, 0);//语音
        } else if (tag.startsWith("obdario://randomVideoChat")) {
            activity.checkMatchAndStart(activity, 1);//视频
        } else if (tag.startsWith("obdario://game_match")) {
            activity.confirmGameMatch(2);//游戏匹配
        } else {
            SchemeHandler.handleUrl(homeTopFucEntity.getTag(), activity);
        }
    }
}
