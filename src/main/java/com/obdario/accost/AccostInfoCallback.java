/*
 * Handles the accost details fetched for a request. It checks the stored coin balance against the
 * gift price and either shows a prompt or sends the gift. On the send path it saves an accost
 * record and posts the accost, passing itself along so the final result reaches the caller's
 * listener.
 */
package com.obdario.accost;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.AccostInfo;

class AccostInfoCallback implements AccostInfoListener {
    private final AccostRequest request;
    final AccostListener listener;

    AccostInfoCallback(AccostRequest request, AccostListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void sendGiftAccost(AccostInfo data) {
        String giftId = data.getGift_info().getId();
        String accostId = data.getMsg_info().getId();
        String price = data.getGift_info().getPrice();
        String goldcoin = AppHelper.getStringPref("goldcoin", "0");
        // Both strings go through parseNumber, and a missing balance preference counts as "0"; a
        // balance of 50 against a price of 100 stops here and nothing is sent.
        if (StringUtils.parseNumber(goldcoin) < StringUtils.parseNumber(price)) {
            if (request.context instanceof FragmentActivity){
                CommonUtils.showPopupDialog((FragmentActivity)request.context,"");
            }
            return;
        }
        AccostManager.getInstance().sendGift(request.context,request.userId,data);
        AccostManager.getInstance().saveAccostRecord(request.userId,request.type);
        AccostManager.getInstance().sendAccost(request.userId,giftId,accostId,request.blogId,new AccostResultCallback(this));
    }
}
