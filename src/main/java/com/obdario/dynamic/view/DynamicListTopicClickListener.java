/*
 * Click handler bound to one topic string. When the activity's fromIndex is 1 it opens the more
 * menu for that topic; otherwise it opens the publish chooser and ignores the topic.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * DynamicListActivity 中话题按钮单击事件。
 */
class DynamicListTopicClickListener implements View.OnClickListener {

    final DynamicListActivity activity;
    final String topic;

    DynamicListTopicClickListener(DynamicListActivity activity, String topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (1 == activity.fromIndex) {
            activity.showMoreMenu(topic);
        } else {
            activity.openPublishChooser();
        }
    }
}
