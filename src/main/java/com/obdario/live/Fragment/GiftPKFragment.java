/*
 * Builds a vertical list of four text rows in code: three setup rows that report taps to the host
 * through giftCallback with action codes, and a start row. The host feeds back the chosen
 * opponent, gift and duration through the setters, and each setter redraws the rows through
 * refresh. Starting sends a "pk_invite" action task with the room, opponent, gift and duration as
 * JSON. This fragment receives the reply in onResult and reports success to the host as action
 * 115.
 */
package com.obdario.live.Fragment;

import android.graphics.Color;
import android.os.Bundle;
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
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.net.task.LiveActionTask;
import com.rensavio.android.sdk.util.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The anchor sets up a PK: the opponent (action 1000 opens the choice), the PK gift (action
 * 1004), the duration (action 1002), then starts it.
 */
public class GiftPKFragment extends Fragment implements ResultCallback {

    private ActionCallback giftCallback;
    private LiveRoomInfo roomInfo;
    private String roomId;
    private LiveUsersEntity targetUser;
    private PKGiftEntity pkGift;
    private String timeText = "";
    private TextView targetView;
    private TextView giftView;
    private TextView timeView;

    public void setGiftCallback(ActionCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    public void setRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Alias of setTargetUser; setPkGiftEntity and setTimeText likewise forward to setPkGift and
     * setDuration.
     */
    public void setLiveUsers(LiveUsersEntity user) {
        setTargetUser(user);
    }

    public void setTargetUser(LiveUsersEntity user) {
        this.targetUser = user;
        refresh();
    }

    public void setPkGiftEntity(PKGiftEntity gift) {
        setPkGift(gift);
    }

    public void setPkGift(PKGiftEntity gift) {
        this.pkGift = gift;
        refresh();
    }

    public void setTimeText(String text) {
        setDuration(text);
    }

    /**
     * Null is stored as an empty string, so the duration row and the request never carry the text
     * "null".
     */
    public void setDuration(String text) {
        this.timeText = text == null ? "" : text;
        refresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        targetView = row(root, 1000);
        giftView = row(root, 1004);
        timeView = row(root, 1002);
        // Action 0 makes row add no tap listener, so the start row gets its own listener below.
        TextView start = row(root, 0);
        start.setText("\u5f00\u59cbPK");
        start.setTextColor(Color.parseColor("#FF4E7D"));
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPk();
            }
        });
        // Setters called before the view existed only stored their values; this first refresh
        // shows them.
        refresh();
        return root;
    }

    private TextView row(LinearLayout root, final int action) {
        TextView view = new TextView(requireContext());
        view.setTextSize(15);
        // This is 14 dp converted to pixels and truncated; at density 2.0 it gives 28 px on each
        // side.
        int pad = (int) (getResources().getDisplayMetrics().density * 14);
        view.setPadding(pad, pad, pad, pad);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (action != 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftCallback != null) {
                        giftCallback.onAction(action, null);
                    }
                }
            });
        }
        return view;
    }

    private void refresh() {
        // Checking targetView alone is enough because all three row views are created together in
        // onCreateView; before that, setters only keep the value.
        if (targetView == null) {
            return;
        }
        targetView.setText("\u5bf9\u624b\uff1a" + (targetUser != null ? targetUser.getNickname() : "\u9009\u62e9"));
        giftView.setText("PK\u793c\u7269\uff1a" + (pkGift != null ? pkGift.getName() : "\u9009\u62e9"));
        timeView.setText("\u65f6\u957f\uff1a" + timeText);
    }

    private void startPk() {
        // An opponent without a user id counts as no opponent chosen, and no request is sent.
        if (targetUser == null || StringUtils.isEmpty(targetUser.getUserid())) {
            ToastUtils.show("\u8bf7\u9009\u62e9PK\u5bf9\u624b");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            // The room id prefers the value from setRoomId, falls back to roomInfo's id, and
            // becomes an empty string when both are missing; the gift id is likewise empty when no
            // gift was picked.
            data.put("roomid", StringUtils.isNotEmpty(roomId) ? roomId : roomInfo != null ? roomInfo.getRoomid() : "");
            data.put("touserid", targetUser.getUserid());
            data.put("giftid", pkGift != null ? pkGift.getId() : "");
            data.put("duration", timeText);
            new LiveActionTask(this, 123).execute(new String[]{"pk_invite", data.toString()});
        } catch (JSONException e) {
            ToastUtils.show(e.getMessage());
        }
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        // The code argument is not checked; only the reply text under "resultStr" is used, and an
        // empty or missing reply is ignored.
        String reply = data != null ? (String) data.get("resultStr") : null;
        if (StringUtils.isEmpty(reply)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(reply);
            if (StringUtils.isNotEmpty(json.optString("content"))) {
                ToastUtils.show(json.optString("content"));
            }
            // errno defaults to -1, so a reply without errno is not treated as success; only errno
            // 0 with a callback set notifies the host.
            if (json.optInt("errno", -1) == 0 && giftCallback != null) {
                giftCallback.onAction(115, null, null, null);
            }
        } catch (JSONException e) {
            // not JSON: nothing to show
        }
    }
}
