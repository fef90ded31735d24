package com.obdario.match.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Loads the quick messages offered to send to one user and delivers them as
 * MatchQuickMsgListData. A failed request, an empty body or an errno other than 0 delivers the
 * failure.
 */
public class QuickMessageListTask extends BaseTask {
    private String userId;
    private String type;

    public QuickMessageListTask(AsyncCallback callback, String userId, String type) {
        super(callback);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        HttpClient.HttpResult json = ApiRequestFactory.getMatchQuickMessages(userId, type);
        if (json.isSuccess && json.statusCode == 200 && AppHelper.isNotEmpty(json.body)) {
            MatchQuickMsgListData data = gson.fromJson(json.body, MatchQuickMsgListData.class);
            if (data != null && data.getErrno() == 0) {
                return data;
            }
            if (data != null) {
                netError.setErrno(data.getErrno());
                netError.setContent(data.getContent());
            }
        }
        return null;
    }
}
