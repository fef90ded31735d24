/*
 * Checks a red packet by sending a caller-supplied parameter string to the server away from the
 * main thread, and parses the reply into a CheckRedPacketBean for the AsyncCallback given at
 * construction. The parameters are fixed in the constructor, so the varargs passed to
 * doInBackgroundTask are not used.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.CommonAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class CheckRedPacketAsynacTask extends CommonAsyncTask {
    private String	requestParams;

    public CheckRedPacketAsynacTask( String requestParams,AsyncCallback<CheckRedPacketBean> callback) {
        super(callback);
        this.requestParams = requestParams;
    }

    @Override
    protected Object doInBackgroundTask(Object... params) throws JSONException {
        String jsonStr = null;
        HttpResult result = ApiRequestFactory.checkRedpacket(requestParams);
        // A failed request, a code other than 200 or an empty body all end in a null result, and
        // no parse is attempted.
        if (result.success && result.code == 200) {
            jsonStr = result.body;
        }
        if (AppHelper.isNullOrEmptyString(jsonStr)) {
            return null;
        }
        return gson.fromJson(jsonStr, 
                CheckRedPacketBean.class);
    
    }


    /**
     * Reply bean that adds the server's status string to the BaseBean fields.
     */
    public static class CheckRedPacketBean extends BaseBean {

        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
