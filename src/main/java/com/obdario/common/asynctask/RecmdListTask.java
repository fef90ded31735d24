/*
 * Loads one page of the recommendation list in the background and passes the parsed
 * SmRecmdListBean, or null, to the callback. The page number and size are fixed at construction
 * and passed unchanged to getSmRecmdList, so each page needs a new task. A failed request, a
 * non-200 code or an empty body gives null.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class RecmdListTask extends BaseTask {

    private int pageNum;
    private int pageSize;

    public RecmdListTask(int pageNum, int pageSize,
                                AsyncCallback<SmRecmdListBean> callback) {
        super(callback);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    protected SmRecmdListBean doInBackground(Object[] params) throws JSONException {
        HttpResult result = ApiRequestFactory.getSmRecmdList(pageNum, pageSize);
        String jsonStr = result.success && result.code == 200 ? result.content : null;
        if (AppHelper.isNotEmpty(jsonStr)) {
            return JsonParser.parse(jsonStr, SmRecmdListBean.class);
        }
        return null;
    }
}
