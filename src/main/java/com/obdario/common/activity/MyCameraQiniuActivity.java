/*
 * Shows a full-screen live camera preview through the Qiniu RTC streaming manager and uses it only
 * to take one still photo. onCreate sets up the window and layout, wires one shared click listener
 * to every button, then setupCamera builds the camera settings and prepares the manager. onResume
 * and onPause start and stop capture, and onDestroy stops and destroys the manager and unregisters
 * the receiver that closes the beauty panel. The fields facingId, cameraIndex and lightOn are
 * shared by the click listener and CameraSwitchTask. savePhoto writes a bitmap to disk, then on
 * the UI thread either broadcasts the saved path and finishes or shows a failure toast.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.BitmapUtil;
import com.obdario.control.util.ToastManager;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.common.constants.BroadcastActions;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import app.helper.CommonHelper;

/**
 * 我的相机  只用来拍照
 */
public class MyCameraQiniuActivity extends FragmentActivity {

    /**
     * Created in setupCamera; onPause and onDestroy check it for null before use.
     */
    private RTCMediaStreamingManager streamingManager;
    /**
     * Facing of the active camera. setupCamera sets it to front and CameraSwitchTask updates it
     * after each switch; the light button reads it to refuse the torch on the front camera.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID facingId;
    /**
     * Changed only by the light button, right after each turnLightOn or turnLightOff call.
     */
    private boolean lightOn = false;
    private Button cancelButton;
    private ImageView saveButton;
    private ImageView switchCameraButton;
    private ImageView photoButton, lightButton, beautyButton;
    private AspectFrameLayout previewLayout;
    private CameraStreamingSetting cameraSetting;
    private GLSurfaceView surfaceView;
    /**
     * Position in the camera cycle. It starts at the front value's ordinal and CameraSwitchTask
     * advances it modulo the camera count.
     */
    private int cameraIndex;
    private StreamingProfile streamingProfile;
    /**
     * Set by savePhoto from FileUtil.saveBitmap and read in its UI-thread runnable, where an empty
     * value means the save failed.
     */
    private String photoPath;

    {
        AppHelper.getIntPref("beauty_current_level", 3);
    }

    /**
     * Registered in onCreate for CLOSE_BEAUTY_PANEL only. onDestroy unregisters it and sets it to
     * null so it is not unregistered twice.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            if (BroadcastActions.CLOSE_BEAUTY_PANEL.equals(intent.getAction())) {
                closeBeautyPanel();
            }
        }
    };
    /**
     * Kept as one instance so removeCallbacks can cancel a switch that is still pending.
     */
    private CameraSwitchTask switchRunnable = new CameraSwitchTask();

    private FrameLayout beautyContainer;

    /**
     * Handles every button on the screen, choosing the action by the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.control_crop_cancel) {// 取消
                finish();
            } else if (v.getId() == R.id.img_into_photo) {// 拍照
            } else if (v.getId() == R.id.img_light) {// 闪光灯
                // Compares enum constants, so the torch is refused whenever the active camera is
                // the front one.
                if (facingId == getFrontFacingId()) {
                    ToastManager.getInstance().showToast(MyCameraQiniuActivity.this, "当前是前置摄像头,不能开闪光灯");
                } else {
                    if (lightOn) {
                        streamingManager.turnLightOff();
                    } else {
                        streamingManager.turnLightOn();
                    }
                    // Flipped after the manager call, so lightOn matches the state just requested.
                    lightOn = !lightOn;
                }
            } else if (v.getId() == R.id.img_beauty) {// 美颜
                // The container is made visible before the beauty fragment is shown into that same
                // container id.
                if (null != beautyContainer) {
                    beautyContainer.setVisibility(View.VISIBLE);
                }
                MiscUtils.showBeautyConfig(getSupportFragmentManager(), null, R.id.fl_live_beautyconfig_container, callbackListener);
            } else if (v.getId() == R.id.control_crop_change_camera) { //切换相机
                // 延迟切换摄像头
                previewLayout.removeCallbacks(switchRunnable);
                // Cancelling first and posting with a 100 ms delay debounces taps. For example,
                // three taps 30 ms apart leave one switch, run 100 ms after the last tap.
                previewLayout.postDelayed(switchRunnable, 100);
            } else if (v.getId() == R.id.img_crop_save) {// 保存
                if (streamingManager != null) {
                    // The captured frame is delivered to the listener, which receives this
                    // activity.
                    streamingManager.captureFrame(new FrameCaptureListener(MyCameraQiniuActivity.this));
                }
            }
        }
    };

    /**
     * Passed to showBeautyConfig. Both overloads ignore every action.
     */
    private ActionCallback callbackListener = new ActionCallback() {

        @Override
        public void onAction(int actionID, Object obj) {
            switch (actionID) {
                default:
                    break;
            }
        }

        @Override
        public void onAction(int actionID, Object arg1, Object arg2, Object arg3) {
        }
    };

    private CameraStreamingSetting.CAMERA_FACING_ID getFrontFacingId() {
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    /**
     * Called by the receiver. It removes the beauty fragment, then sets the container to GONE so
     * it no longer takes space over the preview.
     */
    public void closeBeautyPanel() {
        MiscUtils.hideBeautyConfig(getSupportFragmentManager(), (ContentFragment) null);
        if (null != beautyContainer) {
            beautyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化相机相关
     */
    public void setupCamera() {
        // Needs the content view already set, because it looks up views by id.
        previewLayout = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        previewLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);// 全屏
        surfaceView = (GLSurfaceView) findViewById(R.id.surfaceview);
        // Puts the GL surface above the window and other media surfaces, and first among its
        // siblings.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.bringToFront();
        // 前置
        facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        // Gives CameraSwitchTask its starting point for the modulo cycle.
        cameraIndex = facingId.ordinal();
        cameraSetting = new CameraStreamingSetting();
        // The live preview is shown unmirrored, while frames from the front camera are mirrored.
        cameraSetting.setFrontCameraPreviewMirror(false);
        cameraSetting.setFrontCameraMirror(true);
        cameraSetting.setCameraFacingId(facingId).
                setContinuousFocusModeEnabled(true).
                setRecordingHint(false).
                setResetTouchFocusDelayInMs(3000).// 定时重置对焦时间
                setFocusMode("continuous-picture").
                setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM).
                setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
        // Turns on the built-in beauty filter; the strength values follow.
        cameraSetting.setBuiltInFaceBeautyEnabled(true).
                setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        // 美颜
        if (LiveListFragment.beautyConfig != null && !StringUtils.isEmpty(LiveListFragment.beautyConfig.getBeautifymode())) {
            // Only mode "1" uses the shared config's beauty, whiten and redden strings, which must
            // parse as floats. Any other mode, an empty mode or no config falls back to 0.7, 0.8
            // and 0.6.
            if ("1".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
                float beautify = Float.parseFloat(LiveListFragment.beautyConfig.getBeautify());
                float whiten  = Float.parseFloat(LiveListFragment.beautyConfig.getWhiten());
                float redden  = Float.parseFloat(LiveListFragment.beautyConfig.getRedden());
                cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(beautify,whiten, redden));//美颜 美白 红润
            } else {
                cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f));//美颜 美白 红润
            }
        } else {
            cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f));//美颜 美白 红润
        }
        // Uses hardware video encoding with YUV input, plus hardware audio, bound to the preview
        // layout and GL surface.
        streamingManager = new RTCMediaStreamingManager(getApplicationContext(), previewLayout, surfaceView, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        streamingManager.setDebugLoggingEnabled(false);
        // Applies cameraSetting and streamingProfile. Capture itself starts later, in onResume.
        streamingManager.prepare(cameraSetting, null, null, streamingProfile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fixes the orientation so the device sensor does not rotate the preview.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);  // 忽略传感器
        setContentView(R.layout.activity_photo_cropimage);
        beautyButton = (ImageView) findViewById(R.id.img_beauty);
        // Hidden at once, so its listener acts only if something shows the button again.
        beautyButton.setVisibility(View.GONE);
        // Runs after setContentView and before the remaining views are looked up.
        setupCamera();
        beautyContainer = (FrameLayout) findViewById(R.id.fl_live_beautyconfig_container);
        photoButton = (ImageView) findViewById(R.id.img_into_photo);
        lightButton = (ImageView) findViewById(R.id.img_light);
        switchCameraButton = (ImageView) findViewById(R.id.control_crop_change_camera);
        cancelButton = (Button) findViewById(R.id.control_crop_cancel);
        saveButton = (ImageView) findViewById(R.id.img_crop_save);
        photoButton.setOnClickListener(clickListener);
        lightButton.setOnClickListener(clickListener);
        beautyButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        switchCameraButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.CLOSE_BEAUTY_PANEL);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (streamingManager != null) {
            // Capture is stopped before the manager is destroyed.
            streamingManager.stopCapture();
            streamingManager.destroy();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (streamingManager != null) {
            // Releases the camera while the activity is not in the foreground; onResume starts it
            // again.
            streamingManager.stopCapture();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        streamingManager.startCapture();
    }

    /**
     * Advances cameraIndex to the next camera and maps it to a facing value. An index equal to the
     * back ordinal maps to back, one equal to the front ordinal maps to front, and any other index
     * maps to the third value. The local facingId shadows the field, and the field is updated only
     * after switchCamera.
     */
    private class CameraSwitchTask implements Runnable {
        @Override
        public void run() {
            cameraIndex += 1;
            cameraIndex %= CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            streamingManager.switchCamera(facingId);
            MyCameraQiniuActivity.this.facingId = facingId;
        }
    }

    /**
     * Invalid bitmaps are ignored with no feedback. The file is named "ms_" plus the current
     * milliseconds plus ".jpg" in FileUtil.imageDir. The save runs on the calling thread and only
     * the UI work is posted with runOnUiThread.
     */
    final void savePhoto(Bitmap bitmap) {
        if (!BitmapUtil.isInvalid(bitmap)) {

            photoPath = FileUtil.saveBitmap(FileUtil.imageDir, CommonHelper.newBuilderFrom("ms_").append(System.currentTimeMillis()).append(".jpg").toString(), bitmap);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotEmpty(photoPath)) {
                        Intent intent = new Intent(BroadcastActions.PHOTO_CAPTURED);
                        intent.putExtra("path", photoPath);
                        // Sent through the application context with the file path in the "path"
                        // extra, and then the activity finishes.
                        ApplicationBase.instance.sendBroadcast(intent);
                        finish();
                    } else {
                        ToastManager.getInstance().showToast(MyCameraQiniuActivity.this, "拍照保存失败");
                    }
                }
            });
        }
    }
}
