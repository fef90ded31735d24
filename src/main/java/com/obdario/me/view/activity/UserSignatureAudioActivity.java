/*
 * Runs a screen where the user records a short voice introduction while reading a randomly chosen
 * example text, then plays it back, re-records or submits it by broadcast. The presenter loads a
 * config that supplies the examples and the minimum and maximum lengths. Recorder and player
 * callbacks post numbered message codes to mainHandler, and handleMessage turns those codes into
 * UI changes. TimerHandler advances the progress bar every 100 ms while isRecording holds. While a
 * finished recording is still encoding, user actions are parked by interruptForAction and replayed
 * when the result message (code 3) arrives.
 */
package com.obdario.me.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import audio.recorder.core.AudioEngine;
import app.audio.player.AudioPlayer;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.rensavio.obdario.commonlibrary.utils.WeakHandler;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.iliaohl.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.heartlist.AboutMePresenter;
import com.obdario.heartlist.AboutMePresenterImpl;
import com.obdario.heartlist.SingsoundConfView;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.TimeUtils;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.bean.audio.RecordExampleModel;
import com.obdario.me.view.view.RecordProgressBar;
import com.obdario.me.view.view.RecordTouchView;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The screen is reached through the router path below, and the presenter reports the loaded config
 * back through onSingsoundConfLoaded.
 */
@Route(path = "/app/UserSignatureAudioActivity")
public class UserSignatureAudioActivity extends BaseObdaRioActivity implements SingsoundConfView {

    private AboutMePresenter presenter;
    private CommonTitleView titleBar;
    private TextView contentTextView;
    private TextView nextTextView;
    private RecordTouchView touchView;
    private TextView recordTextView;
    private TextView exampleTitleView;
    private TextView exampleLoadingView;
    private LinearLayout loadingLayout;
    private ImageView selectImage;
    private ImageView recordImage;
    ImageView whiteView;
    private RecordProgressBar recordProgressBar;
    private RelativeLayout leftRestartLayout;
    private RelativeLayout leftSaveLayout;
    private LinearLayout textLayout;
    private ImageView saveImage;
    private ImageView restartImage;

    private AnimatorSet bounceAnimatorSet;
    private AnimatorSet expandAnimatorSet;
    AnimatorSet whiteAnimatorSet;

    /**
     * Set while the progress bar's grow animation is starting a recording. requestRecording
     * ignores taps while it is true, and the bounce animation's end listener clears it.
     */
    boolean animationRunning;
    /**
     * Latest elapsed recording time in milliseconds, as reported by RecordTimerChange. It is
     * passed on with the result in code 3 and read again by code 8.
     */
    long recordedMillis;
    /**
     * Maximum length in milliseconds, used as the progress bar's maximum. For example, a config
     * max_time of "60" gives 60000.
     */
    int maxRecordTime = 180 * 1000;
    /**
     * Minimum length in seconds, not milliseconds. It is compared with timeLength and with
     * recordedMillis / 1000.
     */
    private int minRecordTime = 5;
    private TimerHandler timerHandler = new TimerHandler(this);
    MainHandler mainHandler = new MainHandler(this);
    /**
     * Pool that pickRandomExample draws from without repeats. It is refilled from allExamples
     * under the check in pickRandomExample.
     */
    private List<RecordExampleModel> remainingExamples = new ArrayList<>();
    private List<RecordExampleModel> allExamples = new ArrayList<>();
    private RecordExampleModel currentExample;
    /**
     * True from startRecordingUi until recording finishes or is reset. It gates the progress ticks
     * and the elapsed-time text.
     */
    boolean isRecording = false;
    public boolean isPlaying = false;//是否在播放语音
    public AudioPlayer recorder = new AudioPlayer();
    public String voicePath = "";
    /**
     * Length of the kept recording in whole seconds, set in code 3. It is reset to 0 when the
     * recording is too short or is discarded.
     */
    public long timeLength = 0L;
    /**
     * Passed to recorder.setRecordEnabled before each playback.
     */
    public boolean recorderFlag = true;
    private RxPermissions permissionRequester;
    /**
     * Lets the auto-stop in code 6 run once per recording. It is cleared before a stop and set
     * again by code 1.
     */
    private boolean canStopRecord = true;//是否允许结束录音
    /**
     * True from the moment recording stops until code 3 delivers the result. While it is true,
     * interruptForAction defers user actions.
     */
    private boolean isEncoding = false;//是否正在编码
    /**
     * Action codes used by interruptForAction and code 3: 1 back, 2 re-record, 3 playback, 4
     * submit. A single slot is used, so a newer action replaces an older one.
     */
    private int pendingAction = -1;//编码完成后待执行的操作
    private boolean hasPendingAction = false;//是否有待执行的操作
    boolean hasRecordPermission = false;

    /**
     * 录音时白色闪烁动画
     */
    static void startWhiteAnimation(UserSignatureAudioActivity activity) {
        // The animator set is built once and reused. It animates the white view's visibility from
        // GONE to VISIBLE repeatedly, with each 800 ms cycle set on the whole set.
        if (activity.whiteAnimatorSet == null) {
            ObjectAnimator animator = ObjectAnimator.ofInt(activity.whiteView, "visibility", View.GONE, View.VISIBLE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            activity.whiteAnimatorSet = new AnimatorSet();
            activity.whiteAnimatorSet.setDuration(800L);
            activity.whiteAnimatorSet.playTogether(animator);
        }
        activity.whiteAnimatorSet.start();
    }

    /**
     * 检查录音权限并请求开始录音
     */
    static void requestRecording(UserSignatureAudioActivity activity) {
        // Marks the button selected before any guard runs. A fast repeat tap, or a start animation
        // still running, is only logged.
        activity.selectImage.setSelected(true);
        if (ClickUtils.isFastClick()) {
            LogUtils.d(activity.TAG, "快速点击");
        } else if (activity.animationRunning) {
            LogUtils.d(activity.TAG, "animationRunning：" + activity.animationRunning);
        } else if (!DebugFlags.checkPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                    .navigation();
        } else {
            // The runtime request result goes to RecordPermissionCallback, which holds this
            // activity.
            activity.permissionRequester.request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new RecordPermissionCallback(activity));
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.me_activity_user_signature_audio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RxPermissions must exist before any touch reaches requestRecording.
        permissionRequester = new RxPermissions(this);
        // The new presenter object is not kept here. The cast below works only if presenter was
        // already assigned through setPresenter.
        new AboutMePresenterImpl(this);
        String title = ApplicationBase.getAfterBean().getSignsound_title();
        // A null or empty configured title is shown as an empty string.
        if (AppHelper.isNullOrEmptyString(title)) {
            title = "";
        }
        titleBar.getTv_title().setText(title);
        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((AboutMePresenterImpl) presenter).loadSingsoundConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued timer and UI messages are dropped first, so none run after teardown.
        timerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        if (null != presenter) {
            presenter.detach();
        }

        if (null != whiteAnimatorSet) {
            whiteAnimatorSet.cancel();
        }
        // Stops any recording in the same way as a normal stop. Which way that is depends on the
        // signsound_conf preference.
        setRecording(false);
        // Clears the engine listener so it no longer refers to this activity.
        AudioEngine.getInstance().setListener(null);
        recordProgressBar = null;
        if (recorder != null) {
            stopRecorder();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on while visible, so a long recording is not cut off by the screen
        // timeout. onPause removes the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtils.i(TAG, "权限:" + ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));
        LogUtils.i(TAG, "权限2:" + PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));
        // hasRecordPermission is forced to false whenever RECORD_AUDIO is not granted on return.
        // onStop clears it every time the screen stops.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            hasRecordPermission = false;
            LogUtils.i(TAG, "重置 hasRecordPermission:" + hasRecordPermission);
        }
        LogUtils.i(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasRecordPermission = false;
        LogUtils.i(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.titleBar);
        contentTextView = findViewById(R.id.textViewContent);
        nextTextView = findViewById(R.id.textViewNext);
        touchView = findViewById(R.id.touchView);
        recordTextView = findViewById(R.id.textViewRecord);
        exampleTitleView = findViewById(R.id.textViewExampleTitle);
        exampleLoadingView = findViewById(R.id.textViewExampleTitleLoading);
        loadingLayout = findViewById(R.id.layoutLoading);
        selectImage = findViewById(R.id.imageViewSelectRecording);
        recordImage = findViewById(R.id.imageViewRecord);
        whiteView = findViewById(R.id.imageViewWhiteAniamtion);
        restartImage = findViewById(R.id.imageLeftRestart);
        textLayout = findViewById(R.id.layoutText);
        recordProgressBar = findViewById(R.id.progressBarRecord);
        leftRestartLayout = findViewById(R.id.layoutLeftRestart);
        leftSaveLayout = findViewById(R.id.layoutLeftSave);
        saveImage = findViewById(R.id.imageViewSave);
        recordTextView.setText(getResources().getString(R.string.ms_me_recording_start));
    }

    @Override
    protected void initDatas() {
        restartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If encoding is in progress, the re-record (action 2) is deferred and runs from
                // code 3 instead.
                if (!interruptForAction(2)) {
                    resetRecordUi();
                }
            }
        });

        touchView.setOnViewListener(new RecordTouchView.TouchListener() {
            @Override
            public void onClick(View child, int touchView) {
                LogUtils.d(TAG, "点击事件");
                // Only touch state 2 starts the request path on a plain click. Any other state
                // only swaps the button image.
                if (2 == touchView) {
                    selectImage.setImageResource(R.drawable.recording_voice_bg_n);
                    requestRecording(UserSignatureAudioActivity.this);
                } else {
                    selectImage.setImageResource(R.drawable.recording_voice_bg_h);
                }
            }

            @Override
            public void onLongClick(int touchView) {
                LogUtils.d(TAG, "长按事件,state:" + touchView);
                // Long-press handling is skipped entirely once a recording exists, so the user
                // must re-record or submit first.
                if (AppHelper.isNullOrEmptyString(voicePath)) {
                    if (1 == touchView) {
                        requestRecording(UserSignatureAudioActivity.this);
                        selectImage.setImageResource(R.drawable.recording_voice_bg_n);
                    } else {
                        // In states other than 1, the request path is reused only while recording.
                        // What it does then is up to RecordPermissionCallback.
                        if (isRecording) {
                            requestRecording(UserSignatureAudioActivity.this);
                        }
                        selectImage.setImageResource(R.drawable.recording_voice_bg_h);
                    }
                }
            }
        });

        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickRandomExample may return null when the pool is empty. showExample then
                // leaves the current text unchanged.
                showExample(pickRandomExample());
            }
        });

        nextTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    nextTextView.setScaleX(1.2f);
                    nextTextView.setScaleY(1.2f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    nextTextView.setScaleX(1);
                    nextTextView.setScaleY(1);
                }
                // Returning false lets the click listener above still receive the tap after the
                // scale feedback.
                return false;
            }
        });

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                } else {
                    submitVoice();
                }
            }
        });

        // recordListener is a field initialiser, so it already exists when this runs. From here
        // on, recorder callbacks reach the handlers below.
        recorder.listener = recordListener;
    }

    @Override
    public void onBackPressed() {
        // While encoding, back is parked as action 1 and this method runs again from code 3 once
        // the result is in.
        if (!interruptForAction(1)) {
            if (AppHelper.isNotEmpty(voicePath)) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("提示");
                dialog.setMessage("已有录制好的语音哦，退出将会清除当前语音，是否确认退出");
                dialog.setCancelable(true);
                dialog.setButtons("确定", "取消", null);
                // Whether confirming clears the voice and finishes is decided by
                // SignatureDialogListener.
                dialog.setOnButtonClickListener(DialogEnum.DialogType.ok_cancel, new SignatureDialogListener(this));
                dialog.show();
            } else {
                finish();
            }
        }
    }

    final void togglePlayback() {
        LogUtils.i(TAG, "播放语音，voicePath：" + voicePath);
        // Does nothing without a kept recording. Otherwise it flips between playing and stopped
        // and swaps the play and pause icons.
        if (AppHelper.isNotEmpty(voicePath)) {
            recordImage.setVisibility(View.VISIBLE);
            if (isPlaying) {
                isPlaying = false;
                recordImage.setImageResource(R.drawable.recording_voice_play_icon);
                recorder.stop();
                // After stopping, the text shows the full length again instead of the remaining
                // time.
                recordTextView.setText(TimeUtils.formatElapsed(timeLength));
            } else {
                isPlaying = true;
                recordImage.setImageResource(R.drawable.recording_voice_suspend_icon);
                startPlayback(voicePath);
            }
        }
    }

    private void submitVoice() {
        // Network availability is checked before the encoding deferral, so offline taps are never
        // parked.
        if (NetworkUtils.isNetworkAvailable()) {
            LogUtils.d(TAG, "timeLength:" + timeLength);
            if (!interruptForAction(4)) {
                // Both values are in seconds. With a minimum of 5, a 4-second recording only shows
                // the toast and stays on screen.
                if (timeLength < minRecordTime) {
                    ToastUtils.showToast("为了更好的展现自己，请录制" + minRecordTime + "秒以上的语音介绍");
                } else {
                    ToastUtils.showToast("正在上传中...");
                    // The upload itself is left to whoever receives this broadcast. The path and
                    // length (as a string) travel as extras, and the screen closes at once.
                    Intent intent = new Intent(BroadcastActions.UPLOAD_VOICE);
                    intent.putExtra("event_tag", 10003);
                    intent.putExtra("me_KEY_VOICE_PATH", voicePath);
                    intent.putExtra("me_KEY_VOICE_TIME", String.valueOf(timeLength));
                    ApplicationBase.instance.sendBroadcast(intent);
                    finish();
                }
            }
        } else {
            ToastUtils.showToast(getResources().getString(R.string.http_network_error));
        }
    }

    private RecordExampleModel pickRandomExample() {
        RecordExampleModel model = null;

        // 剩余示例用完后重新填充
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(allExamples)
                && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.b((Object) remainingExamples)) {
            remainingExamples.addAll(allExamples);
        }

        // Picks a random index and removes that entry, so each example appears once per pass. With
        // 3 left, nextInt(3) yields 0, 1 or 2, and the result is null when nothing is left.
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(remainingExamples)) {
            Random random = new Random();
            int index = random.nextInt(remainingExamples.size());
            model = remainingExamples.get(index);
            remainingExamples.remove(index);
        }

        return model;
    }

    private void animateProgressBounce() {
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(recordProgressBar, "scaleX", 1.2f, 1f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(recordProgressBar, "scaleY", 1.2f, 1f);
        // Only the first pair of scale animators goes into the set. Later calls replay that same
        // 1.2 to 1 shrink over 300 ms.
        if (null == bounceAnimatorSet) {
            bounceAnimatorSet = new AnimatorSet();
            bounceAnimatorSet.setDuration(300);
            bounceAnimatorSet.playTogether(animScaleX, animScaleY);
            bounceAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationRunning = false;
                }
            });
        }
        bounceAnimatorSet.start();
    }

    private void sendResetMessage() {
        // Posts code 2 to mainHandler for handleMessage.
        mainHandler.sendEmptyMessage(2);
    }

    public void startPlayback(String filePath) {
        // Only the source is set here. Playback progress and its end arrive through the track
        // callbacks of recordListener.
        CommonUtils.showFirstPlayTip(this);
        recorder.setRecordEnabled(recorderFlag);
        //播放语音
        recorder.setSource(filePath);
    }

    /**
     * 保存和重录的显示
     */
    public void showRecordFinished() {
        // Also stops the blink, shows the play icon and re-enables the next-example button, which
        // recording disabled.
        leftRestartLayout.setVisibility(View.VISIBLE);
        leftSaveLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.VISIBLE);
        recordProgressBar.setProgress(0);
        if (null != whiteAnimatorSet) {
            whiteAnimatorSet.cancel();
        }
        whiteView.setVisibility(View.GONE);
        whiteView.clearAnimation();
        recordImage.setVisibility(View.VISIBLE);
        recordImage.setImageResource(R.drawable.recording_voice_play_icon);
        animateProgressBounce();

        isRecording = false;
        nextTextView.setEnabled(true);
        nextTextView.setAlpha(1);
    }

    /**
     * 去掉保存和重录UI
     */
    public void resetRecordUi() {
        // Discards the kept recording by stopping the player and clearing voicePath and
        // timeLength. The bottom text falls back to the current example's slogan, or to empty.
        LogUtils.d(TAG, "录音UI初始化状态");
        stopRecorder();
        isPlaying = false;
        voicePath = "";
        timeLength = 0L;
        recordProgressBar.setProgress(0);
        leftRestartLayout.setVisibility(View.GONE);
        leftSaveLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        isRecording = false;
        if (null != currentExample) {
            recordTextView.setText(currentExample.getBottom_slogan());
        } else {
            recordTextView.setText("");
        }
        recordImage.setVisibility(View.VISIBLE);
        recordImage.setImageResource(R.drawable.recording_voice_start_icon);
        if (null != whiteAnimatorSet) {
            whiteAnimatorSet.cancel();
        }
        whiteView.clearAnimation();
        whiteView.setVisibility(View.GONE);
        animateProgressBounce();
        nextTextView.setEnabled(true);
        nextTextView.setAlpha(1);
    }

    /**
     * 开始录音UI
     */
    public void startRecordingUi() {
        // Blocks new start requests until the animations settle. The first progress tick comes 500
        // ms later and then repeats every 100 ms from updateRecordProgress.
        animationRunning = true;
        timerHandler.sendEmptyMessageDelayed(0, 500L);
        recordProgressBar.setProgress(0);
        animationRunning = true;
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(recordProgressBar, "scaleX", 1, 1.2f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(recordProgressBar, "scaleY", 1, 1.2f);
        if (null == expandAnimatorSet) {
            expandAnimatorSet = new AnimatorSet();
            expandAnimatorSet.setDuration(300);
            expandAnimatorSet.playTogether(animScaleX, animScaleY);
            // The listener is attached only when the set is first built, so every later start
            // reuses it.
            expandAnimatorSet.addListener(new RecordStartAnimatorListener(this));
        }
        expandAnimatorSet.start();
        leftRestartLayout.setVisibility(View.GONE);
        leftSaveLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        isRecording = true;
        recordImage.setVisibility(View.GONE);
        // Switching examples is disabled while recording and dimmed to half opacity.
        nextTextView.setEnabled(false);
        nextTextView.setAlpha(0.5f);
    }

    /**
     * 停止录音
     */
    public void stopRecorder() {
        // Recording is disabled after the stop, and startPlayback turns it back on with
        // recorderFlag.
        recorder.stop();
        recorder.setRecordEnabled(false);
    }

    /**
     * 录制 progress 更新
     */
    public void updateRecordProgress() {
        // Each tick adds 100, so progress tracks elapsed milliseconds against a maximum of
        // maxRecordTime. With 60000, about 600 ticks fill the bar.
        int current = recordProgressBar.getCurrentProgress() + 100;
        LogUtils.d(TAG, "current:" + current + ",isRecording:" + isRecording);
        int maxSeconds = maxRecordTime;
        // timeLength is in seconds, so the maximum is compared in seconds. Reaching it jumps
        // progress straight to full.
        if (timeLength >= maxSeconds / 1000) {
            LogUtils.d(TAG, "最大值，录音自动结束，current:" + maxSeconds + ",isRecording:" + isRecording);
            current = maxSeconds;
        }
        // The tick loop reschedules itself only while recording and not past the maximum.
        // Otherwise it stops the blink and ends without posting again.
        if (current <= recordProgressBar.getMaxProgress() && isRecording) {
            recordProgressBar.setProgress(current);
            timerHandler.sendEmptyMessageDelayed(0, 100L);

        } else {
            if (null != whiteAnimatorSet) {
                whiteAnimatorSet.cancel();
            }
            whiteView.setVisibility(View.GONE);
        }
    }

    /**
     * 开始或停止录音
     */
    final void setRecording(boolean status) {
        // The preference picks the recording path: "1" drives the player directly, and "2" starts
        // and stops on new background threads. Any other value does nothing.
        String signsound_conf = AppHelper.getStringPref("signsound_conf", "1");
        if ("1".equals(signsound_conf)) {
            if (status) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//SDCard设备就绪
                    // Code 1 is posted first, so the recording UI and timer start before the
                    // recorder is told to start.
                    mainHandler.sendMessage(mainHandler.obtainMessage(1));
                    if (recorder != null && isPlaying) {
                        stopRecorder();
                        isPlaying = false;
                        sendResetMessage();
                    }
                    if (recorder != null) {
                        recorder.pause();
                    }
                    sendResetMessage();
                    if (recorder != null) {
                        recorder.start();
                    }
                } else {
                    Toast.makeText(this, ResourceUtil.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (recorder != null) {
                    recorder.pause();
                }
            }
        } else if ("2".equals(signsound_conf)) {
            LogUtils.log(0, TAG, "", "线程:" + bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f());
            if (status) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//SDCard设备就绪
                    mainHandler.sendMessage(mainHandler.obtainMessage(1));
                    if (recorder != null && isPlaying) {
                        stopRecorder();
                        isPlaying = false;
                    }
                    (new Thread(new RecordStartTask(this))).start();
                } else {
                    Toast.makeText(this, ResourceUtil.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.d(TAG, "取消录音=====");
                // Cleared before stopping so that a code 6 auto-stop arriving later does not stop
                // twice.
                canStopRecord = false;
                (new Thread(new RecordStopTask(this))).start();
            }
        }
    }

    private static class TimerHandler extends WeakHandler {

        public TimerHandler(Object obj) {
            super(obj);
        }

        @Override
        public void dispatchMessage(Message msg, Object obj) {
            // Forwards every message, whatever its code, to updateRecordProgress when the held
            // object is this activity.
            if (obj instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) obj).updateRecordProgress();
            }
        }
    }

    static class MainHandler extends WeakHandler {
        public MainHandler(Object obj) {
            super(obj);
        }

        @Override
        public void dispatchMessage(Message msg, Object obj) {
            // Passes the message code and payload to handleMessage when the held object is this
            // activity.
            if (obj instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) obj).handleMessage(msg.what, msg.obj);
            }
        }
    }

    public void handleMessage(int what, Object obj) {
        // Late messages are ignored once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        switch (what) {
            case 1:
                LogUtils.d(TAG, "录音开始");
                canStopRecord = true;
                startRecordingUi();
                break;
            case 3://录音结束，处理录音结果
                // The payload is built in RecordEventActivated as the voice path and the elapsed
                // milliseconds.
                Object[] params = (Object[]) obj;
                voicePath = params[0].toString();
                // Integer division truncates, so 4999 ms becomes 4 seconds and is dropped below
                // when the minimum is 5.
                timeLength = Integer.valueOf((int) ((Long) params[1] / 1000));
                LogUtils.d(TAG, "录音结束,voicePath:" + voicePath + ",timeLength:" + timeLength
                        + ",isRecording:" + isRecording + ",showLoaidng:" + hasPendingAction);
                isRecording = false;
                isEncoding = false;
                //录音时长不足最短时长时丢弃
                if (timeLength < minRecordTime) {
                    voicePath = "";
                    timeLength = 0;
                }
                // Replays at most one parked action, now that isEncoding is false and the guards
                // in those methods let it through.
                if (hasPendingAction) {
                    if (1 == pendingAction) {
                        hasPendingAction = false;
                        dismissLoading();
                        onBackPressed();
                    } else if (4 == pendingAction) {
                        hasPendingAction = false;
                        dismissLoading();
                        submitVoice();
                    } else if (3 == pendingAction) {
                        hasPendingAction = false;
                        dismissLoading();
                        togglePlayback();
                    } else if (2 == pendingAction) {
                        hasPendingAction = false;
                        dismissLoading();
                        resetRecordUi();
                    }
                }
                break;
            case 4:
                LogUtils.d(TAG, "更新录音时间");
                String times = (String) obj;
                if (AppHelper.isNotEmpty(times) && isRecording) {
                    LogUtils.d(TAG, "更新录音时间 times：" + times);
                    recordTextView.setText(times);
                }
                break;
            case 5:
                LogUtils.d(TAG, "录音播放完成");
                isPlaying = false;
                recordImage.setImageResource(R.drawable.recording_voice_play_icon);
                recordTextView.setText(TimeUtils.formatElapsed(timeLength));
                break;
            case 6:
                LogUtils.d(TAG, "录音自动结束取消,线程:" + (Looper.getMainLooper() == Looper.myLooper()) + "，canStopRecord：" + canStopRecord);
                // RecordTimerChange posts code 6 on every tick at or past the maximum.
                // canStopRecord makes only the first of these stop the recording and show the
                // finished UI.
                if (canStopRecord) {
                    canStopRecord = false;
                    isRecording = false;
                    isEncoding = true;
                    // Fills the bar, since the progress is in the same millisecond units as
                    // maxRecordTime.
                    recordProgressBar.setProgress(maxRecordTime);
                    setRecording(false);
                    showRecordFinished();
                }
                break;
            case 7:
                String playtimes = (String) obj;
                if (AppHelper.isNotEmpty(playtimes) && isPlaying) {
                    LogUtils.d(TAG, "更新播放音时间 times：" + playtimes);
                    recordTextView.setText(playtimes);
                }
                break;
            case 8:
                isRecording = false;
                isEncoding = true;
                // Whole seconds recorded. Too short resets the UI with a hint. Exactly the maximum
                // gets one more tick to fill the bar before the finished UI.
                long realTimer = recordedMillis / 1000;
                if (realTimer < minRecordTime) {
                    ToastUtils.showToast("为了更好的展现自己，请录制" + minRecordTime + "秒以上的语音介绍");
                    resetRecordUi();
                } else {
                    if (realTimer == maxRecordTime / 1000) {
                        updateRecordProgress();
                    }
                    showRecordFinished();
                }
                break;
            default:
                break;
        }
    }

    public AudioPlayer.AudioPlaybackListener recordListener = new AudioPlayer.AudioPlaybackListener() {

        @Override
        public void RecordEventActivated(AudioPlayer.AudioRecord source, boolean success) {
            if (success) {
                // Sends the last elapsed time from RecordTimerChange as the length, not a value
                // read from the source.
                Object[] params = {source.getVoicePath(), recordedMillis};
                mainHandler.sendMessage(mainHandler.obtainMessage(3, params));
            } else {
                // A failed recording event is handled as a missing microphone permission, and the
                // settings hint depends on the ROM version check.
                AppUtils.showPermissionDialog(UserSignatureAudioActivity.this, 2, "示例应用需要获取麦克风权限，才能录音。" + (DensityUtil.isRomVersionAtLeast(5) ? "\n\n请在安全中心-应用权限管理-示例应用-权限中开启相关权限" : "\n\n请在设置-应用-示例应用-权限中开启相关权限"), null);
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.AudioRecord source, long millis, float spectrum) {
            int nowMax = maxRecordTime;
            recordedMillis = millis;
            // With the 180000 default, a reading of 180 seconds or more posts the auto-stop (code
            // 6). A reading of exactly 1 second never does.
            long recordSeconds = recordedMillis / 1000L;
            long recordTime = recordSeconds;
            mainHandler.sendMessage(mainHandler.obtainMessage(4, TimeUtils.formatElapsed(recordTime)));
            if (recordTime != 1 && recordTime >= nowMax / 1000) {
                mainHandler.sendMessage(mainHandler.obtainMessage(6, false));
            }
        }

        @Override
        public void TrackEventActivated(AudioPlayer.AudioTrack source, int state) {
            // States -1 and 2 both count as playback finished (code 5). State 1 sets isPlaying
            // directly on the callback's thread.
            if (state == -1 || state == 2) {
                LogUtils.d(TAG, "语音播放完毕，playState：" + state);
                Message message = new Message();
                message.what = 5;
                message.arg1 = state;
                mainHandler.sendMessage(message);
            } else if (state == 1) {
                isPlaying = true;
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.AudioTrack source, long millis, float spectrum) {
            long playCompleteSeconds = millis / 1000;
            LogUtils.d(TAG, "播放语音回调时间:" + playCompleteSeconds + ",timeLength:" + timeLength);
            // Shows the remaining time. A 12-second clip with 5 seconds played shows 7, and code 7
            // displays it only while isPlaying.
            long restTime = timeLength - playCompleteSeconds;
            mainHandler.sendMessage(mainHandler.obtainMessage(7, TimeUtils.formatElapsed(restTime)));
        }
    };

    @Override
    public void setPresenter(AboutMePresenter presenter) {
        this.presenter = presenter;
    }

    public boolean interruptForAction(int action) {
        LogUtils.d(TAG, "ACTION:" + action + ",voiceEecoding:" + isEncoding);
        // Returns true when the caller must skip its work. The action then waits behind a loading
        // dialog that cannot be cancelled and is cleared in code 3.
        if (isEncoding) {
            pendingAction = action;
            hasPendingAction = true;
            showLoading();
            loadingDialog.setCancelable(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSingsoundConfLoaded(SingsoundConfBean bean) {
        // A null config leaves the defaults in place: 180 s maximum, 5 s minimum and no examples.
        if (null == bean) {
            return;
        }

        allExamples.addAll(bean.getContent());
        remainingExamples.addAll(bean.getContent());

        // max_time and min_time are both whole seconds as strings. parseInt throws on anything
        // else. max_time "60" gives 60000 ms, and min_time stays in seconds.
        maxRecordTime = Integer.parseInt(bean.getMax_time()) * 1000;
        minRecordTime = Integer.parseInt(bean.getMin_time());
        if (null != recordProgressBar) {
            recordProgressBar.setMaxProgress(maxRecordTime);
        }

        if ("1".equals(bean.getShow_next_button())) {
            nextTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            nextTextView.setVisibility(View.INVISIBLE);
        }
        showExample(pickRandomExample());
    }

    private void showExample(RecordExampleModel example) {
        if (null != example) {
            currentExample = example;
            contentTextView.setText(example.getContent());
            exampleTitleView.setText(example.getTitle());
            contentTextView.setVisibility(View.VISIBLE);
            exampleTitleView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            exampleLoadingView.setVisibility(View.GONE);
            // The slogan replaces the bottom text only when no recording is kept, so a shown
            // duration is not overwritten.
            if (AppHelper.isNullOrEmptyString(voicePath)) {
                recordTextView.setText(example.getBottom_slogan());
            }
        }
    }
}
