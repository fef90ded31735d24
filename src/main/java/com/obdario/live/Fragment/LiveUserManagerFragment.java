/*
 * Builds a white list of entries in code: two fixed ones and, when the iscontrol argument is
 * non-empty, a third whose label and command depend on its value. Each entry runs a LiveActionTask
 * with request code 120, the command and the user id. This fragment receives the reply in
 * onResult, which toasts any content text and then reports action 115 to the room's callback. The
 * last entry only broadcasts BACK_PRESSED.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.callback.ResultCallback;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.net.task.LiveActionTask;
import com.rensavio.android.sdk.util.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What a room manager can do to a user (arguments liveUserId, livePlayerid, iscontrol): mute,
 * remove from the room, and, for the anchor, make or unmake a room manager. The room learns of
 * the result with action 115 (close the panels).
 */
public class LiveUserManagerFragment extends Fragment implements ResultCallback {

    /**
     * Optional; with none set, replies are still toasted but the room is not told.
     */
    private ActionCallback callback;
    private String userId;

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Empty when missing, in which case each command is sent with an empty user id.
        userId = args.getString("liveUserId", "");
        String control = args.getString("iscontrol", "");
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        addAction(root, "\u7981\u8a00", "prohibit");
        addAction(root, "\u8e22\u51fa\u623f\u95f4", "kick");
        if (StringUtils.isNotEmpty(control)) {
            // iscontrol 1 selects unset_manager, and any other non-empty value, for example 0,
            // selects set_manager; an empty value adds no third entry.
            addAction(root, "1".equals(control) ? "\u53d6\u6d88\u623f\u7ba1" : "\u8bbe\u4e3a\u623f\u7ba1", "1".equals(control) ? "unset_manager" : "set_manager");
        }
        TextView cancel = addText(root, "\u53d6\u6d88");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireContext().sendBroadcast(new Intent(BroadcastActions.BACK_PRESSED));
            }
        });
        return root;
    }

    private void addAction(LinearLayout root, String label, final String action) {
        addText(root, label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array holds the command first and then the user id; userId is read from the
                // field at tap time, and each tap starts a new task.
                new LiveActionTask(LiveUserManagerFragment.this, 120).execute(new String[]{action, userId});
            }
        });
    }

    private TextView addText(LinearLayout root, String label) {
        TextView view = new TextView(requireContext());
        view.setText(label);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (getResources().getDisplayMetrics().density * 14);
        view.setPadding(pad, pad, pad, pad);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        // With no data, no resultStr, or an empty one, the toast is skipped, but the callback
        // below still runs.
        String reply = data != null ? (String) data.get("resultStr") : null;
        if (StringUtils.isNotEmpty(reply)) {
            try {
                JSONObject json = new JSONObject(reply);
                // optString returns an empty string for a missing key, so only a non-empty content
                // field is shown.
                if (StringUtils.isNotEmpty(json.optString("content"))) {
                    ToastUtils.show(json.optString("content"));
                }
            } catch (JSONException e) {
                // not JSON: nothing to show
            }
        }
        // Runs whatever the reply said, failure included, so the room hears action 115 after every
        // command.
        if (callback != null) {
            callback.onAction(115, userId, null, null);
        }
    }
}
