/*
 * Takes the result of the "myvisit" visitor-list task and writes it straight into the fields of a
 * MyVisitFragment. On a response with errno 0 it either fills and shows the list, or shows the
 * empty view with the response's button info.
 */
package com.obdario.me.fragment;

import android.view.View;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import core.core.core.core.utils.AppUtils;

class MyVisitListCallback implements AsyncCallback {

    final MyVisitFragment fragment;
    final String type;

    MyVisitListCallback(MyVisitFragment pFragment, String pType) {
        fragment = pFragment;
        type = pType;
    }

    @Override
    public void onSuccess(Object data) {
        GetVisitorListAsynacTaskNew.GetVisitorListBean bean = (GetVisitorListAsynacTaskNew.GetVisitorListBean) data;
        LogUtils.logDebug("type===" + type);
        // Any non-zero errno leaves every view as it was.
        if (bean.getErrno() == 0) {
            // Both views are hidden first so that exactly one is made visible below. A type other
            // than "myvisit" leaves both hidden.
            fragment.noUserView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.GONE);
            if ("myvisit".equals(type)) {
                fragment.visitorListBean = bean;
                // When AppUtils.isNotEmpty is false, the empty view is shown and is given the whole bean.
                if (AppUtils.isNotEmpty(bean.getData())) {
                    fragment.listView.setVisibility(View.VISIBLE);
                    // Clearing before addAll replaces the rows instead of appending to them. For
                    // example, a reload that returns 3 entries gives 3 rows, not the old count
                    // plus 3.
                    fragment.visitors.clear();
                    fragment.visitors.addAll(bean.getData());
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.noUserView.setVisibility(View.VISIBLE);
                    fragment.noUserView.setButtonInfo(fragment.visitorListBean.getButton_info());
                }

            }
        }
    }

    @Override
    public void onFailure(NetError pError) {

    }
}
