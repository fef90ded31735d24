/*
 * Lists the signed-in user's medals in a scrolling dialog. onCreateDialog adds a heading row and
 * starts a medal list task for the logged-in user id. The task reports back through onResult,
 * which adds one row per medal with a fixed lit or unlit label. With no logged-in user, only the
 * heading shows.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.MedalListTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.entity.MedalListDataBean;

import java.util.Map;

/**
 * The signed-in user's medals, opened from a live room: each medal with whether it is lit.
 */
public class MyMedalDialog extends DialogFragment implements ResultCallback {

    private String roomId;
    /**
     * Created in onCreateDialog; every row, the heading and each medal, is appended to it.
     */
    private LinearLayout listLayout;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        ScrollView scroll = new ScrollView(requireActivity());
        scroll.setBackgroundColor(Color.WHITE);
        listLayout = new LinearLayout(requireActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        listLayout.setPadding(pad, pad, pad, pad);
        scroll.addView(listLayout);
        // The heading goes first, so medal rows always follow it.
        addRow("\u6211\u7684\u52cb\u7ae0");
        dialog.setContentView(scroll);
        // With no logged-in user, no request is sent and the list stays empty.
        if (ApplicationBase.getUserLoginInfo() != null) {
            // The task reports back to this dialog through onResult.
            new MedalListTask(this, 1).execute(ApplicationBase.getUserLoginInfo().getUserid());
        }
        return dialog;
    }

    private void addRow(String text) {
        TextView view = new TextView(requireActivity());
        view.setText(text);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        listLayout.addView(view);
    }

    @Override
    public void onResult(int code, Map<String, Object> result) {
        // Ignores results once the fragment has lost its activity, since addRow calls
        // requireActivity, which would throw.
        if (getActivity() == null || listLayout == null) {
            return;
        }
        // Medals are read under the "list" key; a missing bean or missing data adds no rows.
        MedalListDataBean bean = (MedalListDataBean) result.get("list");
        if (bean == null || bean.getData() == null) {
            return;
        }
        for (MedalEntity medal : bean.getData()) {
            // An islitup value of exactly "1" selects the first label; any other value, including
            // null, selects the second. Each row is the name, two spaces, then the label.
            addRow(medal.getName() + ("1".equals(medal.getIslitup()) ? "  \u5df2\u70b9\u4eae" : "  \u672a\u70b9\u4eae"));
        }
    }
}
