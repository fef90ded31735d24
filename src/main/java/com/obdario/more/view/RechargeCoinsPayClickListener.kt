/*
 * Starts payment for the product selected on the recharge screen. It scans the activity's items
 * for the bean marked "1" and submits an OrderCommitTask with that bean's id and the chosen pay
 * type. On success it passes the order's wxpay arguments, or its decoded alipay sign, to the
 * matching activity method. The product id is stored on the activity on success and reset to empty
 * on error.
 */
package com.obdario.more.view

import android.view.View
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.entity.OrderCommitBean
import com.obdario.common.entity.ProductListDataBean
import com.obdario.util.codec.common.Decoder
import com.weihua.http.NetState
import core.core.core.core.utils.AppUtils

class RechargeCoinsPayClickListener(private val activity: RechargeCoinsActivityNew) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!NetState.checkNetConnection()) {
            ToastUtils.show("网络异常，请检查网络")
            return
        }
        // If several items are marked "1", the last one in the list wins. If none are marked, no
        // order is sent and nothing is shown.
        var bean: ProductListDataBean? = null
        if (AppUtils.isNotEmpty(activity.items)) {
            for (i in 0 until activity.items.size) {
                val model = activity.items[i]
                if (model != null && model is ProductListDataBean) {
                    val data = model
                    if ("1" == data.default_selected) {
                        bean = data
                    }
                }
            }
        }
        bean?.let { item ->
            OrderCommitTask("", item.id, activity.payTypeBean.selected_pay, "", "", object : AsyncCallback<OrderCommitBean> {
                override fun onSuccess(data: OrderCommitBean?) {
                    data as OrderCommitBean?
                    activity.productId = item.id ?: ""
                    // Any pay type other than wxpay or alipay still commits the order but makes no
                    // payment call.
                    if ("wxpay" == activity.payTypeBean.selected_pay) {
                        activity.sendWxPayRequest(data?.data?.wxpay_args)
                    } else if ("alipay" == activity.payTypeBean.selected_pay) {
                        activity.payWithAlipay(item.id ?: "", String(Decoder.decode(AppHelper.nullToEmpty(data?.data?.alipay_sign))))
                    }
                }

                override fun onError(error: NetError?) {
                    activity.productId = ""
                    ToastUtils.show(error?.getErrorMsg())
                }
            }).execute()
        }
    }
}
