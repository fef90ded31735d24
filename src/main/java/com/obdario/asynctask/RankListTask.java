/*
 * Requests one page of a ranking list for a user and key in the background. It parses the reply
 * body into a RankListResult with the inherited gson instance. All inputs come from the
 * constructor, so params are ignored.
 */
package com.obdario.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 排行榜列表请求
 */
public class RankListTask extends BaseTask {
    private String key;
    private int pageIndex, pageSize;
    private String userId;
    /**
     * pageIndex and pageSize are passed to the API as given, with no range checks.
     */
    public RankListTask(String userId, String key, int pageIndex, int pageSize, AsyncCallback<RankListResult> asyncCallback) {
        super(asyncCallback);
        this.key = key;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.userId = userId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult resultMap = ApiRequestFactory.getRankList(userId,key, pageIndex, pageSize);
        String resultStr = null;
        boolean result = resultMap.success;

        if (result == true) {
            int status = resultMap.code;
            if (status == 200) {
                resultStr = resultMap.content;
            }
        }

        // Only a successful call with code 200 and a non-empty body is parsed. Every other outcome
        // returns null instead of a result object.
        if (!StringUtils.isEmpty(resultStr)) {
            return gson.fromJson(resultStr, RankListResult.class);
        }

        return null;
    }
}
