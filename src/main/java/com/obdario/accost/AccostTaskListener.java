/*
 * Receives the result of the accost info task and passes it on. On success it hands the AccostInfo
 * payload to AccostInfoCallback.sendGiftAccost; on failure it forwards the error code and message
 * straight to the caller's AccostListener.
 */
package com.obdario.accost;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.common.entity.AccostResult;
import com.obdario.live.entity.AccostInfo;

class AccostTaskListener implements AsyncCallback {
    private final AccostInfoListener infoListener;
    AccostTaskListener(AccostRequest request, AccostInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be an AccostResult whose data is an AccostInfo, and the stored listener
        // must be an AccostInfoCallback, or the casts throw.
        AccostResult r = (AccostResult) result;
        if (infoListener != null) {
            AccostInfo data = (AccostInfo) r.data;
            ((AccostInfoCallback) infoListener).sendGiftAccost(data);
        }
    }

    @Override
    public void onFailure(NetError error) {
        if (infoListener != null) {
            int code = error.getCode();
            String message = error.getMessage();
            AccostListener listener = ((AccostInfoCallback) infoListener).listener;
            if (listener != null) listener.onFailure(code, message);
        }
    }
}
