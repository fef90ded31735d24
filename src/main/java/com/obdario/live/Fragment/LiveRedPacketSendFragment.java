/*
 * Reads the room's minimums from the arguments and shows them as hints. On send, it checks the
 * typed gold and share count before calling sendRedPacket on a background thread. The reply comes
 * back through the main-thread handler, which shows the server message and, on errno 0, reports
 * SENT through LiveRedPacketSteps. The sending flag allows one request at a time.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Sends a red packet to a room: the gold coins and the number of shares, each at least the
 * room's minimum (mingold, minnum of "liveRoomInfo"; 100 when not given). Arguments: "liveRoomId",
 * "liveRoomInfo", "userNum" (people in the room), "putpackets_comefrom" (live, room, family).
 * Once sent the host closes the panel (step 3).
 */
public class LiveRedPacketSendFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String roomId;
    private String comeFrom;
    /**
     * minGold starts at 100 and minNum at 1; each is replaced only when liveRoomInfo holds a
     * number that parses.
     */
    private int minGold = 100;
    private int minNum = 1;
    private EditText goldEdit;
    private EditText numEdit;
    /**
     * Set while a request is in flight so repeated taps are dropped; cleared on the reply or when
     * the view is destroyed.
     */
    private boolean sending;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_red_packet_send, container, false);
        Bundle args = getArguments();
        // Without arguments, roomId and comeFrom stay null; comeFrom becomes "live" only when
        // arguments exist but lack that key.
        if (args != null) {
            roomId = args.getString("liveRoomId", "");
            comeFrom = args.getString("putpackets_comefrom", "live");
            if (args.getSerializable("liveRoomInfo") instanceof LiveRoomInfo) {
                LiveRoomInfo info = (LiveRoomInfo) args.getSerializable("liveRoomInfo");
                minGold = parse(info.getMingold(), minGold);
                minNum = parse(info.getMinnum(), minNum);
            }
        }
        goldEdit = (EditText) root.findViewById(R.id.et_red_packet_gold);
        numEdit = (EditText) root.findViewById(R.id.et_red_packet_num);
        // The hints use the same formatted strings as the error toasts in send.
        goldEdit.setHint(getString(R.string.live_red_packet_min_gold, minGold));
        numEdit.setHint(getString(R.string.live_red_packet_min_num, minNum));
        root.findViewById(R.id.tv_red_packet_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.findViewById(R.id.iv_red_packet_send_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reports the same SENT step as a successful send.
                LiveRedPacketSteps.send(getContext(), LiveRedPacketSteps.SENT, null);
            }
        });
        return root;
    }

    /**
     * Trims before parsing; null or non-numeric text gives the fallback, so " 250 " gives 250 and
     * "abc" gives the fallback.
     */
    private static int parse(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void send() {
        if (sending) {
            return;
        }
        // Empty or invalid fields parse to 0, which then fails the minimum checks.
        final int gold = parse(goldEdit.getText().toString(), 0);
        final int num = parse(numEdit.getText().toString(), 0);
        if (gold < minGold) {
            ToastUtil.show(getString(R.string.live_red_packet_min_gold, minGold));
            return;
        }
        // More shares than coins is refused. With minGold 100 and minNum 1, gold 200 with 300
        // shares is rejected, while 200 with 10 goes through.
        if (num < minNum || num > gold) {
            ToastUtil.show(getString(R.string.live_red_packet_min_num, minNum));
            return;
        }
        sending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.sendRedPacket(roomId, String.valueOf(gold), String.valueOf(num), comeFrom);
                // When the request failed, null is parsed instead of the body.
                final HttpClient.NetResponse response = HttpClient.NetResponse.parse(
                        Boolean.TRUE.equals(result.success) ? result.content : null, -1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread before the isAdded check, so a new send is
                        // possible even when the result is dropped.
                        sending = false;
                        if (!isAdded()) {
                            return;
                        }
                        if (response.content != null) {
                            ToastUtil.show(response.content);
                        }
                        // Only errno 0 advances the flow; other replies only show their message.
                        if (response.errno == 0) {
                            LiveRedPacketSteps.send(getContext(), LiveRedPacketSteps.SENT, null);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        sending = false;
        super.onDestroyView();
    }
}
