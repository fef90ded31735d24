/*
 * Fetches the top-three ranking list in the background, caches the raw body in preferences under
 * ranklist_top3, and passes the parsed RanklistTop3Bean to the listener. A failed request, a
 * status other than 200 or an empty body leaves the bean null. In that case onPostExecute skips
 * the listener and the previously cached value is kept.
 */
package com.obdario.discover.task;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class RanklistTop3Task extends BaseListenerAsyncTask {

    public RanklistTop3Task(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        RanklistTop3Bean ranklistTop3Bean = null;
        String responseStr = null;
        HttpClient.HttpResult httpResult = ApiRequestFactory.getRanklistTop3();
        if (httpResult.success && httpResult.code == 200) {
            responseStr = httpResult.body;
        }
        if (!StringUtils.isEmptyString(responseStr)) {
            // Parsing comes before the save, so a body that gson cannot parse throws before the
            // preference is updated.
            ranklistTop3Bean = gson.fromJson(responseStr, RanklistTop3Bean.class);
            AppHelper.saveStringPref("ranklist_top3", responseStr);
        }
        return ranklistTop3Bean;
    }

    @Override
    protected void onPostExecute(@NonNull Object object) {
        RanklistTop3Bean ranklistTop3Bean = (RanklistTop3Bean) object;
        if(null != listener && ranklistTop3Bean != null) {
            listener.doAfterAscTask(ranklistTop3Bean);
        }
    }
}
