package com.obdario.common.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.activity.AudioChatActivity;

/**
 * The small floating button of a hidden voice call: AudioChatActivity starts it with the call's
 * "intentBean" when the user hides the call; a tap reopens the call screen and removes the button.
 * Without the overlay permission the call screen is reopened at once.
 */
public class FloatingAudioChatService extends Service implements View.OnClickListener {

    private WindowManager windowManager;
    private View floatingView;
    private AudioChatActivity.IntentBean intentBean;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("intentBean") != null) {
            intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
        }
        if (floatingView == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                onClick(null);
                return START_NOT_STICKY;
            }
            showFloatingView();
        }
        return START_NOT_STICKY;
    }

    private void showFloatingView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        TextView view = new TextView(this);
        view.setText(R.string.app_name);
        view.setBackgroundResource(R.drawable.ms_common_def_header);
        view.setOnClickListener(this);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.TOP;
        windowManager.addView(view, params);
        floatingView = view;
    }

    /** Reopens the call screen with the same call and removes the button. */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, AudioChatActivity.class);
        intent.putExtra("intentBean", intentBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (floatingView != null && windowManager != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        super.onDestroy();
    }
}
