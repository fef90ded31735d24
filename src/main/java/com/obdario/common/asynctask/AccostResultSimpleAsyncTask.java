/*
 * Sends a two-argument accost request and passes the AccostResult parsed by GsonUtils, or null, to
 * the callback. firstArg becomes the first accost argument, secondArg the fourth, and the two
 * middle arguments are empty strings. Only a successful 200 reply with a non-empty body is parsed,
 * and errno is not checked here.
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

public class AccostResultSimpleAsyncTask extends BaseTask {


    private String firstArg;
    private String secondArg;



    public AccostResultSimpleAsyncTask(String firstArg, String secondArg,
                                       AsyncCallback<AccostResult> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;

    }


    @Override
    protected AccostResult doInBackground(Object[] params) throws JSONException {
        HttpResult result = ApiRequestFactory.accost(firstArg, "", "", secondArg);
        String jsonStr = result.success && result.code == 200 ? result.content : null;
        if (!AppHelper.isEmpty(jsonStr)) {
            return JsonParser.parse(jsonStr, AccostResult.class);
        }
        return null;
    }

}
