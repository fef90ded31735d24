/*
 * Listens for event messages through an RxJava Consumer and reloads the help page's web view when
 * the event matches.
 */
package com.obdario.view.activity;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

// 收到类型为 1 的事件且 webView 存在时刷新
class SetHelpEventConsumer implements Consumer {
    final SetHelpActivity activity;

    SetHelpEventConsumer(SetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        // The cast assumes every delivered object is an EventMsg; any other type throws
        // ClassCastException.
        if (((EventMsg) o).getType() == 1
                && activity.webView != null) {
            activity.webView.reload();
        }
    }
}
