package com.obdario.me.view.fragment;

import com.obdario.common.model.bean.EventMsg;
import com.obdario.me.asynctask.VisitorNewCountTask;
import com.obdario.me.model.bean.MeMenuBean;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * Events posted to the "me" page: 1000 refreshes its counters; 1001 (the user left the family)
 * clears the family entry's icon and text; 1002 (the user joined a family) shows the family's
 * logo (the event's message) on the family entry.
 */
class MeEventConsumer implements Consumer<EventMsg> {
    final MeFragment fragment;

    MeEventConsumer(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        switch (eventMsg.getType()) {
            case 1000:
                new VisitorNewCountTask(fragment).executeTask();
                break;
            case 1001:
                updateFamilyEntry("", "");
                break;
            case 1002:
                updateFamilyEntry(eventMsg.getMsg() instanceof String ? (String) eventMsg.getMsg() : "", null);
                break;
            default:
                break;
        }
    }

    private void updateFamilyEntry(String icon, String text) {
        if (fragment.menuGroups == null) {
            return;
        }
        for (ArrayList<MeMenuBean> group : fragment.menuGroups) {
            for (MeMenuBean bean : group) {
                if ("family".equals(bean.getType())) {
                    bean.setSubicon(icon);
                    if (text != null) {
                        bean.setSubtext(text);
                    }
                }
            }
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
