/*
 * Fetches recharge popup data in the background and, back on the UI thread, shows it in a
 * RechargeTagFragmentDialog over the activity that started the task. The activity is held weakly,
 * so it can be collected while the request runs, and the dialog is shown only if the activity is
 * still reachable. No callback is passed to SimpleTask, so the dialog is the task's only output.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonHelper;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.SimpleTask;
import com.obdario.common.fragment.RechargeTagFragmentDialog;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.bean.RechargePopDataBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * 充值弹窗异步任务
 */

public class RechargePopupAsyncTask extends SimpleTask {

    /**
     * Weak so that the pending task does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<FragmentActivity> activityRef;

    public RechargePopupAsyncTask(FragmentActivity activity) {
        super(null);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected RechargeBean doInBackground(Object[] params) throws JSONException {
        RechargeBean rechargeBean = null;
        final HttpResult result = ApiRequestFactory.getRechargePopup();
        String jsonStr = result.success && result.code == 200 ? result.content : null;
        if (!AppHelper.isEmpty(jsonStr)) {
            final RechargePopDataBean dataBean = JsonHelper.parse(jsonStr, RechargePopDataBean.class);
            // The content is used only when errno is 0 and content is present; any other reply
            // returns null and no dialog appears.
            if (dataBean != null && dataBean.getErrno() == 0 && dataBean.getContent() != null) {
                rechargeBean = dataBean.getContent();
            }
        }
        return rechargeBean;
    }

    @Override
    protected void onPostExecute(Object o) {
        RechargeBean bean = (RechargeBean) o;
        if (bean != null && activityRef != null) {
            FragmentActivity activity = activityRef.get();
            if (activity != null){

                // When the hunlianbao configuration exists, its payment_popup value must be
                // exactly "1" for the dialog to show. Without that configuration the dialog always
                // shows.
                if (CommonUtils.hasHunlianbaoConf()) {
                    if (!"1".equals(CommonUtils.getHunlianbaoConf().getPayment_popup())) {
                        return;
                    }
                }

                RechargeTagFragmentDialog dialog = new RechargeTagFragmentDialog();
                dialog.setCancelable(true);
                // The dialog can be cancelled, but not by a touch outside it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setRechargeBean(bean);
                dialog.showDialog(activity.getSupportFragmentManager().beginTransaction(),
                        RechargeTagFragmentDialog.class.getName());
            }
        }
    }



}
