package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The control layer of the video-call screen over the camera pictures. maskShow is the mask
 * state ("1" shown) the call messages carry.
 */
public class VideoCallView extends BaseVideoCallView {

    /** The mask state of the running call, sent with each call message; empty when none. */
    public static String maskShow = "";

    public VideoCallView(@NonNull Context context) {
        super(context);
    }

    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The call screen: told which control of the view was tapped. */
    public interface OnVideoCallClickListener {
        void OnVideoCallClick(View v);
    }
}
