package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one page of the gifts a user has received. execute(userId, start, count). The weakly held
 * ResultCallback gets onResult(flag, map) with the gifts under "result" (an empty list when the
 * request failed or the server refused it).
 */
public class GiftListAsyncTask extends AsyncTask<String, Void, List<MyGift>> {
    private final WeakReference<ResultCallback> callbackRef;
    private final int flag;
    private final String from;

    public GiftListAsyncTask(ResultCallback callback, int flag, String from) {
        this.callbackRef = new WeakReference<>(callback);
        this.flag = flag;
        this.from = from;
    }

    @Override
    protected List<MyGift> doInBackground(String... params) {
        List<MyGift> gifts = new ArrayList<>();
        if (params == null || params.length < 3) {
            return gifts;
        }
        HttpClient.HttpResult json = ApiRequestFactory.getUserGiftList(params[0], params[1], params[2], from);
        if (json.isSuccess && json.statusCode == 200 && AppHelper.isNotEmpty(json.body)) {
            try {
                MyGiftBean bean = new Gson().fromJson(json.body, MyGiftBean.class);
                if (bean != null && bean.getErrno() == 0 && bean.getData() != null) {
                    gifts.addAll(bean.getData());
                }
            } catch (RuntimeException e) {
                // A body that is not the expected JSON leaves the list empty.
            }
        }
        return gifts;
    }

    @Override
    protected void onPostExecute(List<MyGift> gifts) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("result", gifts);
            callback.onResult(flag, map);
        }
    }
}
