package com.obdario.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iliaohl.R;

/**
 * Header of the conversation list: holds the voice-call status tip, which the list shows while
 * do-not-disturb is on.
 */
public class RecentMsgHeaderView extends LinearLayout {

    private final AudioCallTipView audioCallTipView;

    public RecentMsgHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_recent_msg_header, this, true);
        audioCallTipView = (AudioCallTipView) findViewById(R.id.audioCallTipView);
    }

    public AudioCallTipView getAudioCallTipView() {
        return audioCallTipView;
    }
}
