/*
 * Handles the send button of NewRecommendAnchorActivity and branches on the activity type. In the
 * "sendmsg" flow it reads a cached recommend response from preferences. When that response carries
 * a gift, it starts one AccostTask per selected user, sends the gift, records the click time and
 * closes the screen. Without a gift it broadcasts the recommend list for another receiver and
 * closes. In any other flow it appends a userid query for the selected entries to the activity's
 * textBuffer and starts a StringCallbackTask with it.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.google.gson.Gson;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.StringCallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.util.ToastUtil;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.common.constants.BroadcastActions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendSendClickListener implements View.OnClickListener {
    final NewRecommendAnchorActivity activity;

    RecommendSendClickListener(NewRecommendAnchorActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // The preference is saved before any branch, so it is kept even when no user is selected.
        if (activity.choiceBox.isChecked()) {
            AppHelper.saveBooleanPref("notPopBatchAccost", true);
        }
        if (StringUtils.isNotEmpty(activity.type) && "sendmsg".equals(activity.type)) {
            Analytics.onEvent("");
            // With no selected users this flow does nothing further, and the activity stays open.
            if (activity.recommendList.getSelectedRecommendEntities() != null && activity.recommendList.getSelectedRecommendEntities().size() > 0) {
                String giftStr = AppHelper.getStringPref("RecommendListInfo", "");
                Gift gift = null;
                // A gift is parsed only when the cached JSON has errno 0 and a non-empty gift_info
                // that is not "{}". A JSONException is printed and leaves gift null, which leads
                // to the broadcast branch.
                try {
                    if (!StringUtils.isEmpty(giftStr)) {
                        JSONObject resultObject = AppHelper.parseJsonObject(giftStr, false);
                        if (resultObject != null) {
                            if (resultObject.has("errno")) {
                                if (resultObject.getInt("errno") == 0) {
                                    if (resultObject.has("gift_info") && !StringUtils.isEmpty(resultObject.getString("gift_info"))
                                            && !resultObject.getString("gift_info").equals("{}")) {
                                        String message = resultObject.getString("gift_info");
                                        gift = new Gson().fromJson(message, Gift.class);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list's custom message is passed to sendGift along with the gift and the
                // selected entries.
                String CustomTitle = activity.recommendList.getCustom_msg();
                if (gift != null) {
                    String id = gift.getId();
                    List<String> userids = new ArrayList<String>();
                    List<RecommendEntity> selected = new ArrayList<>();
                    for (RecommendEntity recommendEntity : activity.recommendList.getSelectedRecommendEntities()) {
                        String userid = recommendEntity.getUserid();
                        userids.add(userid);
                        selected.add(recommendEntity);
                        // Each selected user gets a separate AccostTask carrying that user's id
                        // and the gift id.
                        new AccostTask(activity).executeTask(new String[]{userid, id, "", "recommend"});
                    }
                    activity.sendGift(CustomTitle, gift, selected);

                    // Stores the current time under a key built from the fixed prefix through
                    // CommonHelper.appendUserToken.
                    ConfigManager.getInstance().putLong(CommonHelper.appendUserToken(CommonHelper.newBuilderFrom("common_key_click_accost_timestamp_")), System.currentTimeMillis());
                    ToastUtil.show("");
                } else {
                    // Without a parsed gift, the whole recommend list goes out in a broadcast with
                    // event_tag 102 for a receiver to act on.
                    Intent intent = new Intent(BroadcastActions.ACTION_RECOMMEND);
                    intent.putExtra("event_tag", 102);
                    intent.putExtra("recommendList", activity.recommendList);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
                // The contact layout is re-enabled in both sub-branches before the screen closes.
                activity.contactLayout.setEnabled(true);
                activity.finish();
            }
        } else {
            if (activity.recommendList.getSelectedRecommendEntities() != null && activity.recommendList.getSelectedRecommendEntities().size() > 0) {
                // The layout is disabled before the request starts, and also when nothing is
                // selected.
                activity.contactLayout.setEnabled(false);
                for (int i = 0; i < activity.recommendList.getSelectedRecommendEntities().size(); i++) {
                    RecommendEntity re = activity.recommendList.getSelectedRecommendEntities().get(i);
                    // Only entries still flagged as selected are appended, each as "&userid[]="
                    // plus the id; ids 5 and 9 give "&userid[]=5&userid[]=9".
                    if (re.isSelected()) {
                        StringBuilder builder = CommonHelper.newBuilderFrom("&userid[]=");
                        builder.append(re.getUserid());
                        activity.textBuffer.append(builder.toString());
                    }
                }
                // substring(1) drops the leading '&', so "&userid[]=5&userid[]=9" becomes
                // "userid[]=5&userid[]=9".
                String userids = activity.textBuffer.substring(1);
                new StringCallbackTask(activity).executeTask(new String[]{userids});
            } else {
                activity.contactLayout.setEnabled(false);
            }
        }
    }
}
