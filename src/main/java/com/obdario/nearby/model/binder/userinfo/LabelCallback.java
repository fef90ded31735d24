/*
 * Runs after the async fetch of label configuration. If the response is not ok, it shows the
 * server's message as a warning. Otherwise, when the binder's context is UserInfoDetailActivity,
 * it opens LabelActivity for result with the available labels, the selected ones, the type and the
 * self flag. The type value is both the request code and an extra, so the same number comes back
 * with the result.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.List;

import me.drakeet.multitype.Items;

class LabelCallback implements AfterAscTaskListener {
    final UserinfoLabelBinder3 binder;
    final List list;
    final int type;
    final boolean self;

    LabelCallback(UserinfoLabelBinder3 binder, List list, int type, boolean self) {
        this.binder = binder;
        this.list = list;
        this.type = type;
        this.self = self;
    }

    @Override
    public void doAfterAscTask(BaseBean item) {
        // A bean of any other type is ignored.
        if (item instanceof UserExtConfBean) {
            UserExtConfBean userExtConfBean = (UserExtConfBean) item;
            if (!userExtConfBean.isOk()) {
                // A failed response with empty content returns without any toast.
                if (AppHelper.isNotEmpty(item.getContent())) {
                    ToastUtils.showWarning(AppHelper.nullToEmpty(item.getContent()));
                }
                return;
            }

            if (binder.context == null) {
                return;
            }

            if (binder.context instanceof UserInfoDetailActivity) {
                // 更新基础信息标签 编辑或者预览
                BaseInfoLabelBean infoLabelBean = new BaseInfoLabelBean();
                // A null list becomes an empty Items. Otherwise the list is copied into a new
                // Items, so the bean never carries null labels.
                infoLabelBean.setLabels(list == null ? new Items() : new Items(list));
                infoLabelBean.setType(type);
                infoLabelBean.setSelf(self);
                Intent intent = new Intent(binder.context, LabelActivity.class);
                intent.putExtra("label", userExtConfBean.getData());
                intent.putExtra("selectedLabel", infoLabelBean);
                intent.putExtra("type", type);

                ((UserInfoDetailActivity) binder.context).startActivityForResult(intent, type);
            }
        }
    }
}
