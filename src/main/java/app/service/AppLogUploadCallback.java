/*
 * Receives the reply of an app log upload. A result is cast to AppLogResult, a success line is
 * logged, and the result's log entities are updated in AppLogDao, while onError does nothing.
 */
package app.service;

import com.rensavio.android.data.db.dao.log.AppLogDao;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.common.entity.AppLogResult;

class AppLogUploadCallback implements AsyncCallback {

    @Override
    public void onError(NetError netError) {
    }

    AppLogUploadCallback(ObdarioModuleServiceImpl service) {
    }

    @Override
    public void onResult(Object obj) {
        AppLogResult appLogResult = (AppLogResult) obj;
        LogUtils.log("上传成功");
        // The update runs only when this check on the result passes.
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(appLogResult)) {
            AppLogDao.getInstance().update(appLogResult.getLogEntityList());
        }
    }
}
