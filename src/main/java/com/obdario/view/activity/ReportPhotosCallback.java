/*
 * Listens to PhotoUploadManager for one report. Any per-photo compression, upload or cancel
 * failure calls onUploadError(). onComplete builds the pic field from the successful uploads and
 * starts ReportAsynctask with the params passed in.
 */
package com.obdario.view.activity;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.manager.PhotoUploadManager;
import com.obdario.nearby.asynctask.ReportAsynctask;

import java.util.ArrayList;
import java.util.List;

// 图片上传回调：完成后把成功上传的图片路径写入举报参数并提交举报。
class ReportPhotosCallback implements PhotoUploadManager.PhotoUploadListener {
    final ReportPhotosDescAcivity activity;
    final ReportAsynctask.ReportParams params;

    ReportPhotosCallback(ReportPhotosDescAcivity activity, ReportAsynctask.ReportParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onUploadFailed(int index, PhotoBean photoBean) {
        activity.onUploadError();
    }

    @Override
    public void onComplete(List<PhotoBean> list, List<PhotoBean> succeeded, List<PhotoBean> failed) {
        ArrayList arrayList = new ArrayList();
        // Only the succeeded list is read, so failed photos are left out; e.g. 3 photos with 1
        // failure give 2 paths serialized by JsonParser.
        for (PhotoBean photoBean : succeeded) {
            arrayList.add(photoBean.getPath());
            LogUtils.debug(activity.TAG, "path====" + photoBean.getPath());
        }
        params.setPic(new JsonParser().toJson(arrayList));
        // The report is sent however many uploads failed, even with no paths at all.
        new ReportAsynctask(activity, params).start(new String[0]);
    }

    @Override
    public void onStart(List<PhotoBean> list) {
    }

    @Override
    public void onCompressFailed(int index, PhotoBean photoBean) {
        activity.onUploadError();
    }

    @Override
    public void onCancelled(int index, PhotoBean photoBean) {
        activity.onUploadError();
    }

    @Override
    public void onUploadSuccess(int index, PhotoBean photoBean) {
    }
}
