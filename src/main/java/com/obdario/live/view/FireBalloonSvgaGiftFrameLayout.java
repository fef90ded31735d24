package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The hot-air balloon gift as an SVGA animation, carrying the receiver's name and avatar.
 */
public class FireBalloonSvgaGiftFrameLayout extends SvgaGiftFrameLayout {

    private String receiverName;
    private String receiverAvatar;

    public FireBalloonSvgaGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public FireBalloonSvgaGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the balloon of the given gift for the receiver.
     */
    public void setGiftInfo(String giftId, String receiverName, String receiverAvatar) {
        this.receiverName = receiverName;
        this.receiverAvatar = receiverAvatar;
        setContentDescription(receiverName);
        setGiftId(giftId);
    }
}
