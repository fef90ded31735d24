/*
 * Submits an order built from the constructor's five strings and hands the callback the parsed
 * OrderCommitBean, or null when the request fails or the body is empty. The parameters passed to
 * execute are not read; all request data comes from the fields.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class OrderCommitTask extends BaseAsyncTask {
    private String orderId;
    private String goodsId;
    private String payType;
    private String userId;
    private String remark;

    public OrderCommitTask(String orderId, String goodsId, String payType, String userId, String remark, AsyncCallback<OrderCommitBean> asyncCallback) {
        super(asyncCallback);
        this.orderId = orderId;
        this.goodsId = goodsId;
        this.payType = payType;
        this.userId = userId;
        this.remark = remark;
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        // The fields are set only in the constructor, so each task instance always submits the
        // same fixed order.
        HttpClient.HttpResult result = ApiRequestFactory.commitOrder(orderId, goodsId, payType, userId, remark);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (AppHelper.isNotEmpty(response)) {
            return JsonParser.parse(response, OrderCommitBean.class);
        } else {
            return null;
        }

    }
}
