/*
 * Checks the photo report form before sending it, then runs the two submission calls in a fixed
 * order.
 */
package com.obdario.view.activity;

import android.view.View;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.obdario.common.util.StringUtils;

// 内容为空且 photoCount 为 0 时提示输入内容，否则提交举报。
class ReportDescSubmitClickListener implements View.OnClickListener {
    final ReportPhotosDescAcivity activity;

    ReportDescSubmitClickListener(ReportPhotosDescAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The text is normalized and trimmed first, so whitespace-only input counts as empty;
        // attached photos alone are enough to submit.
        if (StringUtils.isEmpty(com.obdario.common.util.StringUtils.normalize(activity.contentEdit.getText().toString()).trim())
                && activity.photoCount == 0) {
            ToastUtils.show("请输入内容");
        } else {
            // report(true, true) always runs before submitAsyncTask() on every valid click.
            activity.report(true, true);
            activity.submitAsyncTask();
        }
    }
}
