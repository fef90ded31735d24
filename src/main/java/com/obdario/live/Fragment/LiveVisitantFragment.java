/*
 * Shows the introText argument on a white, padded, centred card built in code. A tap anywhere
 * broadcasts BACK_PRESSED instead of removing the fragment itself, leaving dismissal to whatever
 * receives it.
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

import com.obdario.common.constants.BroadcastActions;

/**
 * The room introduction shown to a visitor (argument introText); a tap closes it.
 */
public class LiveVisitantFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        // 16dp converted to pixels by screen density, for example 48 px at a density of 3.0.
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        root.setPadding(pad, pad, pad, pad);
        TextView intro = new TextView(requireContext());
        intro.setTextSize(14);
        // Missing arguments or a missing key leave the card empty, and it still reacts to a tap.
        intro.setText(getArguments() != null ? getArguments().getString("introText", "") : "");
        root.addView(intro);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireContext().sendBroadcast(new Intent(BroadcastActions.BACK_PRESSED));
            }
        });
        return root;
    }
}
