/*
 * Handles the reply to a banner removal for NearByUserFragment: a CheckStatusBean with status 1
 * drops the first list row whose banner type equals the type given at construction, then refreshes
 * the adapter. Any other reply, or an error, leaves the list as it was.
 */
package com.obdario.nearby.view;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.nearby.entity.CheckStatusBean;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

class BannerRemoveCallback implements AsyncCallback {
    final NearByUserFragment fragment;
    final String type;

    BannerRemoveCallback(NearByUserFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onSuccess(Object result) {
        CheckStatusBean checkStatusBean = (CheckStatusBean) result;
        if (checkStatusBean == null || checkStatusBean.getStatus() != 1) {
            return;
        }

        // This is the fragment's own list, so removing from it changes what the adapter shows;
        // rows without a banner bean are skipped.
        List<UserBaseInfo> data = fragment.userList;
        int point = -1;
        NearbyBannerBean nearbyBannerBean;
        // The loop stops at the first match, so if rows 2 and 5 share the type, only index 2 is
        // removed.
        for (int i = 0, l = data.size(); i < l; i++) {
            nearbyBannerBean = data.get(i).getNearbyBannerBean();
            if (nearbyBannerBean != null && type.equals(AppHelper.nullToEmpty(nearbyBannerBean.getType()))) {
                point = i;
                break;
            }
        }
        if (point != -1) {
            data.remove(point);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(NetError error) { }
}
