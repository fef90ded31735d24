/*
 * RxJava consumer that routes event messages to the main tab activity by their type code. Most
 * codes switch to a named tab, and 1000 and 1002 both pass an empty name. The remaining codes pass
 * the message to the notice, refresh or toggle handlers or rebuild the tabs. Unknown codes do
 * nothing.
 */
package com.obdario.view.activity;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notification.NotifyManager;

import io.reactivex.functions.Consumer;

class MainTabEventConsumer implements Consumer {

    final MainTabActivity activity;

    MainTabEventConsumer(MainTabActivity mainTabActivity) {
        this.activity = mainTabActivity;
    }

    @Override
    public void accept(@NonNull Object obj) throws Exception {
        // Every item must be an EventMsg; anything else fails this cast and throws from accept.
        EventMsg eventMsg = (EventMsg) obj;
        switch (eventMsg.getType()) {
            case 1002:
                this.activity.switchTab("");
                return;
            case 1003:
                this.activity.switchTab("live");
                return;
            case 1004:
                this.activity.switchTab("message");
                // Switching to the message tab also cancels every shown notification.
                NotifyManager.getInstance().cancelAllNotifications();
                return;
            case 1005:
                this.activity.switchTab("task");
                return;
            case 1006:
                this.activity.handleNoticeEvent(eventMsg);
                return;
            case 1007:
                this.activity.handleRefreshEvent(eventMsg);
                return;
            case 1008:
                // Only a Boolean payload is passed to onToggleEvent; any other payload is ignored.
                if (eventMsg.getMsg() instanceof Boolean) {
                    this.activity.onToggleEvent(((Boolean) eventMsg.getMsg()).booleanValue());
                    return;
                }
                return;
            case 1009:
                this.activity.refreshTabs();
                return;
            case 1010:
                this.activity.switchTab("blog");
                return;
            case 1000:
                this.activity.switchTab("");
                return;
            case 1001:
                this.activity.switchTab("ranks");
                return;
            default:
                return;
        }
    }
}
