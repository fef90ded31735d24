/*
 * Builds a one-button panel in code, hands the room id and mic mode to LiveConnectTask on a tap,
 * and gets the task's answer back through onResult because the fragment passes itself as the
 * callback. The reply's content is toasted whatever its errno, while only errno 0 reaches the
 * event listener.
 */
package com.obdario.live.Fragment;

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
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.request.task.LiveConnectTask;
import com.rensavio.android.sdk.util.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A viewer's request to join the anchor's mic (arguments liveRoomId, liveAnchorId, index: the mic
 * mode). The answer is shown and the room learns of it with action 1007 (waiting for the mic).
 */
public class UserApplymicFragment extends Fragment implements ResultCallback {

    /**
     * Set by the room before a reply arrives; without it a successful application is only toasted.
     */
    private ActionCallback eventListener;

    public void setEventListener(ActionCallback eventListener) {
        this.eventListener = eventListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to an empty room id and mode 0, and the request is still
        // sent on a tap.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String roomId = args.getString("liveRoomId", "");
        final int mode = args.getInt("index", 0);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        TextView apply = new TextView(requireContext());
        // Mode 1 picks the first label and every other value the second.
        apply.setText(mode == 1 ? "\u7533\u8bf7\u89c6\u9891\u8fde\u9ea6" : "\u7533\u8bf7\u8bed\u97f3\u8fde\u9ea6");
        apply.setTextSize(16);
        // 16dp in pixels; at density 3, for example, this is 48 px of padding on each side.
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        apply.setPadding(pad, 0, pad, 0);
        // the bar's 48dp, in whose place the panel stands: the room's mic entry above it stays free
        apply.setHeight(pad * 3);
        apply.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode goes out as its decimal text, e.g. "1", after the room id; each tap
                // starts a new task.
                new LiveConnectTask(UserApplymicFragment.this).executeTask(new String[]{roomId, String.valueOf(mode)});
            }
        });
        return root;
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        // A reply without resultStr, or with an empty one, ends here silently; the code argument
        // is never consulted.
        String reply = data != null ? (String) data.get("resultStr") : null;
        if (StringUtils.isEmpty(reply)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(reply);
            if (StringUtils.isNotEmpty(json.optString("content"))) {
                ToastUtils.show(json.optString("content"));
            }
            // errno reads as -1 when absent, so only an explicit 0 counts as accepted.
            if (json.optInt("errno", -1) == 0 && eventListener != null) {
                eventListener.onAction(1007, null);
            }
        } catch (JSONException e) {
            // not JSON: nothing to show
        }
    }
}
