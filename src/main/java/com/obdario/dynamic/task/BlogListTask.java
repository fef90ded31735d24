/*
 * Loads a blog list on the platform AsyncTask, using the by-key endpoint when a key is given. It
 * caches the first response of a keyed list in a FollowDao and returns the raw body, together with
 * indexTag, to a weakly held ResultCallback. The execute arguments must be six strings in a fixed
 * order: key, cache-key prefix, type, recno, cmd and a uid string.
 */
package com.obdario.dynamic.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdario.callback.ResultCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.storage.dao.FollowDao;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BlogListTask extends AsyncTask {

    private String indexTag = "";
    /**
     * Held weakly so a running request does not keep a finished screen alive; onPostExecute skips
     * delivery once the listener has been collected.
     */
    private WeakReference<ResultCallback> listenerRef;

    public BlogListTask(ResultCallback listenerRef) {
        this.listenerRef = new WeakReference<>(listenerRef);
    }

    public BlogListTask(ResultCallback listenerRef, String indexTag) {
        this.listenerRef = new WeakReference<>(listenerRef);
        this.indexTag = indexTag;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String[] paramss = (String[]) objects;
        String key = paramss[0];
        String keyPrefix = paramss[1]; // 缓存Key的前缀
        String type = paramss[2];
        int recno = StringUtils.parseInt(paramss[3]);
        int cmd = StringUtils.parseInt(paramss[4]);
        String uidsString = paramss[5];
        HttpClient.HttpResult httpResult = null;
        // An empty key goes to getBlogList and any other key goes to getBlogListByKey; both
        // receive the same arguments.
        if (StringUtils.isEmpty(key)) {
            httpResult = ApiRequestFactory.getBlogList(key, keyPrefix, type, recno, cmd, uidsString);
        } else {
            httpResult = ApiRequestFactory.getBlogListByKey(key, keyPrefix, type, recno, cmd, uidsString);
        }
        String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
        // An empty or failed response is returned as "" and never cached, so an older cache entry
        // stays in place.
        if (StringUtils.isEmpty(resultStr)) {
            resultStr = "";
        } else if (!TextUtils.isEmpty(key) && recno <= 0) {
            // With a prefix, the cache key is the prefix, "_" and the current user id, for example
            // "p_123". Without one, the list key itself is used in the FollowDao for the stored
            // userid.
            if (!TextUtils.isEmpty(keyPrefix)) {
                CommonHelper.getFollowDao(ApplicationBase.instance, "userid").saveCache(CommonHelper.joinBuilder(keyPrefix, "_").append(ApplicationBase.getUserInfo().getUserid()).toString(), resultStr);
            } else {
                String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                FollowDao.getInstance(userId).saveCache(key, resultStr);
            }
        }

        return resultStr;
    }

    @Override
    protected void onPostExecute(Object res) {
        // The result code is always 0, and indexTag goes under "getIndex" so the listener can tell
        // which list this response belongs to.
        Map<String, Object> data = CommonHelper.mapOf("resultStr", (String)res);
        data.put("getIndex", indexTag);
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onResult(0, data);
        }
    }
}
