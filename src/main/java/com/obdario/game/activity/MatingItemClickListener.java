/*
 * Decides what a tap on a game tile does. After guarding against fast repeat taps, a missing
 * network, an ongoing voice or video match and a busy audio chat, it either shows the configured
 * popup or opens GameMatchLoadingActivity for the tapped game. Each blocked case just returns,
 * some after a toast.
 */
package com.obdario.game.activity;

import android.content.Intent;
import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.NetworkChecker;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.tools.DialogHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;

import java.io.Serializable;

class MatingItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    MatingItemClickListener(GameQuickMatingListActivity gameQuickMatingListActivity) {
        activity = gameQuickMatingListActivity;
    }

    private final GameQuickMatingListActivity activity;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        if (BoySearchingActivity.isSearching) {
            ToastUtils.show("正在语音速配中，请稍后再试");
            return;
        }
        if (BoyVideoTalkSearchingActivity.isSearching) {
            ToastUtils.show("正在视频速配中，请稍后再试");
            return;
        }
        if (CommonUtils.checkAudioChatBusy()) {
            return;
        }
        // 有弹窗配置时先弹窗，不进入匹配
        boolean hasPop = false;
        // The popup applies only with a non-empty status other than "0", and it is shown only when
        // SchemeHandler.handleUrl on its tag returns true.
        if (activity.popupButton != null && AppHelper.isNotEmpty(activity.popupButton.getStatus()) && !"0".equals(activity.popupButton.getStatus())) {
            if (SchemeHandler.handleUrl(activity.popupButton.getTag(), activity)) {
                hasPop = true;
                DialogHelper popupDialog = new DialogHelper();
                popupDialog.setCallback(new EmptyResultCallback(activity));
                popupDialog.showDialog(activity, 0, activity.popupButton.getContent(), activity.popupButton);
                if (popupDialog.dialog != null) {
                    // Made non-cancelable, so the back key and outside taps cannot dismiss the
                    // dialog.
                    popupDialog.dialog.setCancelable(false);
                }
            }
        }
        if (hasPop) {
            return;
        }
        Intent intent = new Intent(activity, GameMatchLoadingActivity.class);
        // position indexes gameList directly, which stays correct because the adapter shows this
        // same list.
        intent.putExtra("KEY_GAME_INFO", (Serializable) activity.gameList.get(position));
        activity.startActivity(intent);
    }
}
