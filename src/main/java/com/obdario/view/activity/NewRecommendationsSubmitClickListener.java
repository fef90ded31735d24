/*
 * Sends one greeting per recommended user, all using the same typed text.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.model.entity.RecommendEntity;

// 禁用按钮后，对列表中的每个用户发送输入框中的内容，然后关闭页面。
class NewRecommendationsSubmitClickListener implements View.OnClickListener {
    final NewRecommendations activity;

    NewRecommendationsSubmitClickListener(NewRecommendations activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Disabling first stops a second tap from sending the greetings again before the activity
        // finishes.
        activity.submitButton.setEnabled(false);
        for (int i = 0; i < activity.recommendList.getRecommendEntities().size(); i++) {
            // An empty list sends nothing but the screen still closes.
            activity.sendMessage(activity.greetingEdit.getText().toString(),
                    activity.recommendList.getRecommendEntities().get(i).getUserid());
        }
        activity.finish();
    }
}
