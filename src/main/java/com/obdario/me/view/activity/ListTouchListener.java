/*
 * Toggles a hobby label on tap. It flips the label's selected flag, adds or removes the label's
 * value in its list of chosen values while keeping the kind's cap, then has the activity recount
 * the title and redraw the list.
 */
package com.obdario.me.view.activity;

import android.view.View;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.HobbyLabelBinder;

/**
 * A tap on a hobby label picks it or drops it (no more than the kind allows) and updates the
 * kind's title count.
 */
class ListTouchListener implements ItemBinder.ItemClickListener<HobbyLabelBinder.HobbyLabelBean> {
    final HobbyLabelActivity activity;

    ListTouchListener(HobbyLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnItemClick(View view, HobbyLabelBinder.HobbyLabelBean bean) {
        // The label is read from the tapped view's tag, not from the bound bean; a view without
        // such a tag is ignored.
        if (!(view.getTag() instanceof UserExtConfBean.UserExtConfData.ConfData.ConfItemData)) {
            return;
        }
        UserExtConfBean.UserExtConfData.ConfData.ConfItemData label = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) view.getTag();
        if (label.getIsSelected() == 0) {
            // The cap counts chosen values: with max 3 and three already chosen, a fourth pick
            // only shows the limit toast. With no value list, no cap applies and only the flag
            // flips.
            if (label.getItemDatas() != null && label.getItemDatas().size() >= label.getMax_select_count()) {
                ToastUtils.show("最多选择" + label.getMax_select_count() + "项");
                return;
            }
            label.setIsSelected(1);
            if (label.getItemDatas() != null) {
                label.getItemDatas().add(label.getValue());
            }
        } else {
            label.setIsSelected(0);
            if (label.getItemDatas() != null) {
                label.getItemDatas().remove(label.getValue());
            }
        }
        activity.updateTitleCount(label);
        activity.adapter.notifyDataSetChanged();
    }
}
