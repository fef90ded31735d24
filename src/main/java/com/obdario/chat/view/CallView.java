/*
 * Bottom call panel that inflates newchat_bottom_call_layout and hooks three check boxes to
 * listener classes built with this view. Button taps become CallEventListener events. Hang-up
 * sends event 101. Answer checks the record-audio permission on API levels above 22, and only when
 * it is granted (or on older levels) calls showAnswered, which switches to the in-call look and
 * sends event 102. When the permission is missing it is requested with code 6 and nothing more
 * happens here, so the result must be handled by whoever receives it.
 */
package com.obdario.chat.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iliaohl.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.callback.CallEventListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CallView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private TextView callingText;
    private RelativeLayout callLayout;
    public CheckBox speakerBox, muteBox;
    CheckBox hideBox;
    private ImageView hangUpButton, answerButton;
    private LinearLayout selectorLayout;
    private View callPanel;

    /**
     * Receives event codes 101 and 102, each with an empty string.
     */
    CallEventListener callback;

    public void setCallback(CallEventListener callback) {
        this.callback = callback;
    }


    public CallView(@NonNull Context context) {
        this(context, null);
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(
                        new RoundedBitmapDisplayer(360))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // Inflated without a parent, so the layout root's own layout_ attributes are ignored and
        // addView gives it FrameLayout's default match-parent params.
        View view = inflater.inflate(R.layout.newchat_bottom_call_layout, null);
        addView(view);
        FrameLayout waveContainer = view.findViewById(R.id.fl_wave_container);

        selectorLayout = view.findViewById(R.id.ll_call_selector);
        callLayout = view.findViewById(R.id.rl_call_layout);
        // Taps on callLayout reach onClick but match neither case, so they do nothing.
        callLayout.setOnClickListener(this);
        ImageView avatarView = view.findViewById(R.id.iv_call_avatar);
        TextView nicknameView = view.findViewById(R.id.tv_call_nickname);
        callingText = view.findViewById(R.id.tv_call_iscalling);
        muteBox = view.findViewById(R.id.cb_call_mute);
        // Each check box gets its own listener, constructed with this view.
        muteBox.setOnCheckedChangeListener(new CallVideoCheckListener(this));
        speakerBox = view.findViewById(R.id.cb_call_loudspeaker);
        speakerBox.setOnCheckedChangeListener(new CallAudioCheckListener(this));
        hideBox = view.findViewById(R.id.cb_call_hide);
        hideBox.setOnCheckedChangeListener(new CallMuteCheckListener(this));
        hangUpButton = view.findViewById(R.id.iv_call_hang_up);
        hangUpButton.setOnClickListener(this);
        answerButton = view.findViewById(R.id.iv_call_answer);
        answerButton.setOnClickListener(this);
        callPanel = view.findViewById(R.id.view_call);


    }

    /**
     * Expects a callback to be set, since it calls it without a null check. Hides the answer
     * button and call panel, shows the selector row, clears the status text and makes hang-up 58
     * dp square.
     */
    public void showAnswered() {
        selectorLayout.setVisibility(View.VISIBLE);
        callPanel.setVisibility(View.GONE);
        answerButton.setVisibility(View.GONE);
        callingText.setText("");
        // The cast requires the hang-up button's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hangUpButton.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(context, 58.0F);
        layoutParams.height = DensityUtil.dip2px(context, 58.0F);
        hangUpButton.setLayoutParams(layoutParams);
        hangUpButton.setVisibility(View.VISIBLE);
        callback.onEvent(102, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_hang_up:
                // With no callback, taps on hang-up and answer do nothing, and the permission
                // check is skipped too.
                if (callback != null) {
                    callback.onEvent(101, "");
                }
                break;
            case R.id.iv_call_answer:
                if (callback != null) {
                    // Runtime permissions exist from API 23; below that the permission is granted
                    // at install, so the call is answered directly.
                    if (Build.VERSION.SDK_INT > 22) {
                        if (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            if (context instanceof Activity) {
                                // The request needs an Activity; from any other context the tap
                                // has no effect.
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.RECORD_AUDIO}, 6);
                            }
                        } else {
                            showAnswered();
                        }
                    } else {
                        showAnswered();
                    }
                }
                break;
        }
    }
}
