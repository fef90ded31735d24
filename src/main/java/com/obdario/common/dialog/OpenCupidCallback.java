/*
 * Takes OpenCupidAsyncTask's result for CupidTalkingDialog and shows its content as a toast when
 * it is not empty. Failures do nothing, and the dialog passed to the constructor is not kept.
 */
package com.obdario.common.dialog;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.more.asynctask.OpenCupidAsyncTask;

class OpenCupidCallback implements AsyncCallback {
    OpenCupidCallback(CupidTalkingDialog dialog){
    }

    @Override
    public void onSuccess(Object result) {
        // The cast expects the task to deliver an OpenCupidBean as its result.
        OpenCupidAsyncTask.OpenCupidBean openCupidBean= (OpenCupidAsyncTask.OpenCupidBean) result;
        if(!StringUtils.isEmpty(openCupidBean.getContent())){
            ToastUtils.show( openCupidBean.getContent());
        }

    }

    @Override
    public void onFailure(NetError error) {

    }
}
