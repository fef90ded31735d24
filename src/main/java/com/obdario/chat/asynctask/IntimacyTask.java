/*
 * Loads the intimacy list and returns it as an IntimacyBean to the listener. It expects three
 * String execute parameters. params[0] and params[2] go to the request unchanged, and params[1] is
 * the isLocalFirst flag, which is also sent and then decides whether the body is cached.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.TextUtil;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.callback.AfterAscTaskListener;

import org.json.JSONException;

/**
 * 亲密度列表 background
 */
public class IntimacyTask extends BaseListenerAsyncTask {
    public IntimacyTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        String isLocalFirst = (String) params[1];
        HttpClient.HttpResult returnString = ApiRequestFactory.getIntimacyList((String) params[0], isLocalFirst, (String) params[2]);
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        IntimacyBean tgs = null;
        if (!TextUtil.isEmpty(result)) {
            // The raw body is cached under "key_intimacy_list" in the current user's cache only
            // when the flag is "0". Caching happens before gson parses the body, so the body is
            // stored even if the parse then fails.
            if ("0".equals(isLocalFirst)) {
                CacheHelper.getCache(UserSession.getInstance().getUserId()).put("key_intimacy_list", result);
            }
            tgs = gson.fromJson(result, IntimacyBean.class);
        }
        return tgs;
    }

    /**
     * Empty body that does not call the superclass, so cancelling does nothing in this class.
     */
    @Override
    protected void onCancelled() {
    }
}
