/*
 * Sends the same four-argument accost request as AccostTask but returns the whole reply, parsed by
 * GsonUtils into an AccostResult, through the BaseTask callback. The four arguments are stored at
 * construction and passed in order, so swapping them changes the request. No errno check is made.
 * A failed request, a non-200 code or an empty body gives null, while a parsed error reply still
 * reaches the callback.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class AccostResultAsyncTask extends BaseTask {


    private String firstArg;
    private String secondArg;
    private String thirdArg;
    private String fourthArg;


    public AccostResultAsyncTask(String firstArg, String secondArg, String thirdArg,
                                 String fourthArg, AsyncCallback<AccostResult> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }


    @Override
    protected AccostResult doInBackground(Object[] params) throws JSONException {
        HttpResult result = ApiRequestFactory.accost(firstArg, secondArg, thirdArg, fourthArg);
        String jsonStr = result.success && result.code == 200 ? result.content : null;
        if (!AppHelper.isEmpty(jsonStr)) {
            return JsonParser.parse(jsonStr, AccostResult.class);
        }
        return null;
    }

}
