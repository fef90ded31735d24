/*
 * Takes the result of the "visitme" visitor-list task and writes it into the fields of a
 * VisitMeFragment. It chooses at most one of three views to show: the visitor list, VisitMeNoVip
 * or VisitMeNoUser.
 */
package com.obdario.me.fragment;

import android.view.View;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import core.core.core.core.utils.AppUtils;

class VisitMeListCallback implements AsyncCallback {

    final VisitMeFragment fragment;
    final String type;

    VisitMeListCallback(VisitMeFragment pFragment, String pType) {
        fragment = pFragment;
        type = pType;
    }

    @Override
    public void onSuccess(Object data) {
        GetVisitorListAsynacTaskNew.GetVisitorListBean bean = (GetVisitorListAsynacTaskNew.GetVisitorListBean) data;
        // A non-zero errno changes nothing, so whatever was visible before stays visible.
        if (bean.getErrno() == 0) {
            LogUtils.logDebug("type===" + type);
            // All three views are hidden first so that at most one ends up visible; a type other
            // than "visitme" leaves all of them hidden.
            fragment.noVipView.setVisibility(View.GONE);
            fragment.noUserView.setVisibility(View.GONE);
            fragment.lv_visitor_list.setVisibility(View.GONE);
            if ("visitme".equals(type)) {
                fragment.visitorListBean = bean;
                if (AppUtils.isNotEmpty(bean.getData())) {
                    // The comparison is against the string "0". With, say, 5 entries and
                    // is_nobility "0", only VisitMeNoVip is shown and the rows are not loaded into
                    // the list; any other value, null included, shows the list with the 5 rows.
                    if ("0".equals(bean.getIs_nobility())) {
                        fragment.noVipView.setVisibility(View.VISIBLE);
                        fragment.noVipView.setData(fragment.visitorListBean);
                    } else {
                        fragment.lv_visitor_list.setVisibility(View.VISIBLE);
                        fragment.visitors.clear();
                        fragment.visitors.addAll(bean.getData());
                        fragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    // With an empty result and no button info, all three views stay hidden.
                    if (bean.getButton_info() != null) {
                        fragment.noUserView.setVisibility(View.VISIBLE);
                        fragment.noUserView.setButtonInfo(bean.getButton_info());
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(NetError pError) {

    }
}
