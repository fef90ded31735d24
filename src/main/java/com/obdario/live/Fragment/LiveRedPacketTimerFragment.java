/*
 * Builds a centred red card in code for one arrived red packet: the sender's nickname in yellow,
 * the packet's words in white, and a large tap label. Tapping hands the packet to whatever
 * listener the host set, so the fragment itself neither opens nor sends anything.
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

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveRedPacket;

/**
 * A red packet that arrived in the room (argument redPacket): who sent it and its words. Opening
 * it is action 121 of the room.
 */
public class LiveRedPacketTimerFragment extends Fragment {

    /**
     * Set by the host at any time; while it is null, taps on the large label do nothing.
     */
    private ActionCallback eventListener;

    public void setEventListener(ActionCallback eventListener) {
        this.eventListener = eventListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing arguments bundle or a missing redPacket key leaves packet null; both labels
        // then show empty text, and a tap still fires action 121 with a null packet.
        final LiveRedPacket packet = getArguments() != null ? (LiveRedPacket) getArguments().getSerializable("redPacket") : null;
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#E94B3C"));
        // 16dp converted to pixels: at a density of 2.0 this is 32 px of padding on each side.
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        root.setPadding(pad, pad, pad, pad);
        TextView from = text(root, packet != null ? packet.getNickname() : "", 16);
        from.setTextColor(Color.parseColor("#FFE066"));
        text(root, packet != null ? packet.getContent() : "", 14);
        TextView open = text(root, "\u5f00", 28);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onAction(121, packet, null, null);
                }
            }
        });
        return root;
    }

    /**
     * Adds a centred white label of the given size in sp to the end of root, so the order of calls
     * sets the top-to-bottom order; the label is returned so callers can restyle it or add a
     * listener.
     */
    private TextView text(LinearLayout root, String text, int sp) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        root.addView(view);
        return view;
    }
}
