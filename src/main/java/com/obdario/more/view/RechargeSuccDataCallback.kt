/*
 * Fills the recharge success screen from the PayCallbackTask result. It replaces descList and
 * refreshes the adapter, renders the title and subtitle as HTML, loads the coin image, and opens
 * the web url when one is given. Errors are ignored, so the screen keeps its layout defaults.
 */
package com.obdario.more.view

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.obdario.R.id
import com.obdario.common.entity.PayCallBackBean
import core.core.core.core.utils.AppUtils

class RechargeSuccDataCallback(private val activity: RechargeSuccActivity) : AsyncCallback<PayCallBackBean> {
    override fun onSuccess(data: PayCallBackBean?) {
        data as PayCallBackBean?
        if (AppUtils.isNotEmpty(data?.data?.desc_list)) {
            activity.descList.clear()
            data?.data?.desc_list?.let { activity.descList.addAll(it) }
            RechargeSuccActivity.getAdapter(activity)?.notifyDataSetChanged()
        }
        // Null texts and a null image url are turned into empty strings before display, so missing
        // fields appear blank.
        activity.findViewById<TextView>(id.tv_save).text = Html.fromHtml(AppHelper.nullToEmpty(data?.data?.subtitle))
        activity.findViewById<TextView>(id.tv_recharge_succ).text = Html.fromHtml(AppHelper.nullToEmpty(data?.data?.title))
        ImageLoader2.getInstance().displayImage(activity, AppHelper.nullToEmpty(data?.data?.img_url), activity.findViewById<ImageView>(id.iv_coin), ImageLoader2.DEFAULT_OPTIONS)
        // Skips loadWebUrl when web_url is null or empty, leaving the web view unchanged.
        if (!AppHelper.isNullOrEmptyString(data?.data?.web_url)) {
            activity.loadWebUrl(data?.data?.web_url)
        }
    }

    override fun onError(error: NetError?) {

    }

}
