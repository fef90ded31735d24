/*
 * Builds a dark, translucent, centred card in code showing the reward argument in yellow and, only
 * when it is non-empty, the money argument in white below it. A tap anywhere on the card
 * broadcasts LIVE_DIALOG_CONTROL with index 13.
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
import com.obdario.common.util.StringUtils;

/**
 * A reward notice of the live room (arguments reward, money); a tap closes it.
 */
public class LiveUserRewardFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments give an empty Bundle, so the reward shows as empty text and the money
        // line is left out.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Alpha CC is 204 of 255, so the black backdrop is about 80 percent opaque.
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        root.setPadding(pad, pad, pad, pad);
        TextView reward = new TextView(requireContext());
        reward.setTextColor(Color.parseColor("#FFE066"));
        reward.setTextSize(16);
        reward.setGravity(Gravity.CENTER);
        reward.setText(args.getString("reward", ""));
        root.addView(reward);
        String money = args.getString("money", "");
        // Added only when present, so the card has one line or two.
        if (StringUtils.isNotEmpty(money)) {
            TextView moneyText = new TextView(requireContext());
            moneyText.setTextColor(Color.WHITE);
            moneyText.setGravity(Gravity.CENTER);
            moneyText.setText(money);
            root.addView(moneyText);
        }
        // The listener sits on root, and taps on either text reach it, because TextViews without
        // listeners are not clickable.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BroadcastActions.LIVE_DIALOG_CONTROL);
                intent.putExtra("index", 13);
                requireContext().sendBroadcast(intent);
            }
        });
        return root;
    }
}
