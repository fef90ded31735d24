/*
 * Loads a configuration from the server and, when it parses with errno 0, caches the raw JSON per
 * user, installs it application-wide and broadcasts an event. The listener receives whatever
 * AfterBean ApplicationBase holds afterwards. A reply with a non-zero errno therefore still
 * returns the previously stored bean, while an empty or malformed body returns null.
 */
package com.obdario.common.asynctask;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.JsonSyntaxException;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CccConfigTask extends BaseListenerAsyncTask {
    public CccConfigTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult result = ApiRequestFactory.getCccConfig();
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (!StringUtils.isEmpty(response)) {
            try {
                AfterBean afterBean = gson.fromJson(response, AfterBean.class);
                if (afterBean != null && afterBean.getErrno() == 0) {
                    // Caching comes before the in-memory update and the event, so anything
                    // reacting to the event can already find the saved copy; the cache is keyed by
                    // the current user's id.
                    CacheHelper.getInstance(ApplicationBase.getUserInfo().getUserid()).saveCccConfig(response);
                    ApplicationBase.setAfterBean(afterBean);
                    // The same answer carries the message list's settings (accost, deletion).
                    ApplicationBase.setMsgListCfg(gson.fromJson(response, MsgListCfg.class));
                    EventBusHelper.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0004", null));
                }
                // Reached in both the accepted and the refused case; with a non-zero errno nothing
                // above changed, so the earlier bean is returned.
                return ApplicationBase.getAfterBean();
            } catch (JsonSyntaxException e) {
                LogUtils.log("GetCccAsyncTaskNew", CommonHelper.newBuilderFrom("ERROR==").append(e.getLocalizedMessage()).toString());
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

    }
}
