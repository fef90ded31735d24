/*
 * Click handler for an icon built from a NearlistRightIconSetBean; it hands the bean's icon_tag to
 * SchemeHandler.handleUrl with NearByActivityNew as the context.
 */
package com.obdario.nearby.view;

import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.nearby.entity.NearlistRightIconSetBean;

class IconTagClickListener implements View.OnClickListener {//点击事件

    final NearByActivityNew activity;
    final NearlistRightIconSetBean bean;

    IconTagClickListener(NearByActivityNew activity, NearlistRightIconSetBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Tags rejected by isNullOrEmptyString are skipped, so the click does nothing for them.
        if (!AppHelper.isNullOrEmptyString(bean.getIcon_tag())) {
            SchemeHandler.handleUrl(bean.getIcon_tag(), activity);
        }
    }
}
