/*
 * Shows the sender's nickname and avatar from the "redPacket" argument and, when the open button
 * is tapped, calls grabRedPacket on a background thread. The reply is handled on the main thread.
 * errno 0 reports OPENED with the packet for the host to show the detail, and other replies show
 * their message. The opening flag keeps one grab in flight at a time.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * A red packet of a room shown to be opened: its sender and an open button. Arguments:
 * "redPacket" (LiveRedPacket), "roomid", "showindex" (1 when shown again for the same packet).
 * Opening grabs a share from the server, then the host shows the detail (step 4); closing is
 * step 9 with "showindex".
 */
public class LiveRedPacketShowFragment extends Fragment {

    /**
     * A main-looper handler used to post the grab reply back; its queue is cleared in
     * onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LiveRedPacket redPacket;
    private String roomId;
    /**
     * Defaults to 0 when the argument is missing and is passed back unchanged when closing.
     */
    private int showIndex;
    private boolean opening;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_system_red_packet_show, container, false);
        Bundle args = getArguments();
        if (args != null) {
            // The instanceof check keeps a wrong-typed or missing packet from being cast; with no
            // packet, the views stay blank and open does nothing.
            if (args.getSerializable("redPacket") instanceof LiveRedPacket) {
                redPacket = (LiveRedPacket) args.getSerializable("redPacket");
            }
            Object room = args.getSerializable("roomid");
            // Read with getSerializable and toString, so either a String or a number works; a
            // missing one gives "".
            roomId = room == null ? "" : room.toString();
            showIndex = args.getInt("showindex", 0);
        }
        if (redPacket != null) {
            ((TextView) root.findViewById(R.id.tv_red_packet_nickname)).setText(redPacket.getNickname());
            try {
                Glide.with(this).load(redPacket.getAvatar()).into((ImageView) root.findViewById(R.id.iv_red_packet_avatar));
            } catch (RuntimeException e) {
                // the panel is closing
            }
        }
        root.findViewById(R.id.tv_red_packet_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        root.findViewById(R.id.iv_red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent extras = new Intent();
                extras.putExtra("showindex", showIndex);
                LiveRedPacketSteps.send(getContext(), LiveRedPacketSteps.SHOW_CLOSED, extras);
            }
        });
        return root;
    }

    private void open() {
        // Returns without a request when no packet was given or a grab is already running.
        if (redPacket == null || opening) {
            return;
        }
        opening = true;
        // The id is read on the main thread before the worker starts.
        final String packetId = redPacket.getPacketid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.grabRedPacket(roomId, packetId);
                // When the request failed, null is parsed instead of the body.
                final HttpClient.NetResponse response = HttpClient.NetResponse.parse(
                        Boolean.TRUE.equals(result.success) ? result.content : null, -1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before the isAdded check, so a dropped reply does not leave the
                        // flag set.
                        opening = false;
                        if (!isAdded()) {
                            return;
                        }
                        // Only errno 0 counts as a successful grab; a failure without content
                        // shows nothing.
                        if (response.errno == 0) {
                            Intent extras = new Intent();
                            extras.putExtra("redPacket", redPacket);
                            LiveRedPacketSteps.send(getContext(), LiveRedPacketSteps.OPENED, extras);
                        } else if (response.content != null) {
                            ToastUtil.show(response.content);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        // Removing pending posts means a reply that arrives after the view is gone is ignored, so
        // opening is reset here as well.
        handler.removeCallbacksAndMessages(null);
        opening = false;
        super.onDestroyView();
    }
}
