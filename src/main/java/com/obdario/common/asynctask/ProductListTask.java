/*
 * Requests the product list for a key and delivers the parsed ProductListBean, or null, to the
 * callback.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.ProductListBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class ProductListTask extends BaseAsyncTask {

    private String key;
    public ProductListTask(String key, AsyncCallback<ProductListBean> asyncCallback) {
        super(asyncCallback);
        this.key = key;
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        // The key is fixed at construction; the execute parameters are not read.
        HttpClient.HttpResult result = ApiRequestFactory.getProductList(key);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (AppHelper.isNotEmpty(response)) {
            return JsonParser.parse(response, ProductListBean.class);
        }
        return null;
    }
}
