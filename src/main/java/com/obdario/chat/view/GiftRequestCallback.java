/*
 * Receives the result of CircleGiftMultiView's gift request. On success it takes the Gift out of
 * GiftResult, sets its blind box image to an empty string and sends it. On failure it turns the
 * error code and message into a toast. Both paths clear the view's requesting flag.
 */
package com.obdario.chat.view;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.ErrorMessages;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;

class GiftRequestCallback implements AsyncCallback{

    final CircleGiftMultiView multiView;

    GiftRequestCallback(CircleGiftMultiView multiView1){
        this.multiView = multiView1;
    }

    @Override
    public void onSuccess(Object obj) {
        // The result object is cast to GiftResult, so any other type throws before requesting is
        // cleared.
        GiftResult giftResult = (GiftResult) obj;
        multiView.requesting = false;
        Gift giftParams = giftResult.data;
        // A null data field leaves the gift unsent and shows no message.
        if (giftParams != null) {
            giftParams.setBlind_box_image("");
            multiView.sendGift(giftResult.data);
        }
    }

    @Override
    public void onFailure(NetError netError) {
        multiView.requesting = false;
        if (netError != null) {
            String message = null;
            try {
                // The error code is passed as a string. Any exception while resolving or showing
                // the message is caught and reported through postCrashHint instead of escaping the
                // callback.
                message = ErrorMessages.resolveMessage(multiView.getContext(), String.valueOf(netError.getErrorCode()), netError.getErrorMsg(), true);
                // An empty message shows no toast.
                if (AppHelper.isNotEmpty(message)) {
                    ToastUtils.showToast(message);
                }
            } catch (Exception e) {
                AppHelper.postCrashHint(CommonHelper.newBuilderFrom("").append(e.toString()).toString());
            }
        }
    }
}
