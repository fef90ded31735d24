// Stand-in for the PLDroid RTC streaming SDK (an RTC/live host, native): the streaming/conference manager. Nothing is captured or sent: prepare reports the states a prepared engine reports (PREPARING, READY) and streaming starts report CONNECTING, STREAMING to the streaming state listener; capture answers as a device without the engine would (false), a conference start answers failed.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.FrameCapturedCallback;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

/**
 * Only the streaming state listener is kept here: prepare and startStreaming post their states to
 * it through the main-thread handler, while every other setter drops its listener or value, so
 * conference, user, remote-window, session and status events never arrive, unlike the PLDroid SDK,
 * which delivers them.
 */
public class RTCMediaStreamingManager {

    /** Error code given to a conference start: the engine is not present. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StreamingStateChangedListener stateListener;

    public RTCMediaStreamingManager(Context context, View cameraPreview, AVCodecType codecType) {
    }

    public RTCMediaStreamingManager(Context context, View cameraPreview, GLSurfaceView surfaceView,
                                    AVCodecType codecType) {
    }

    public static void init(Context context, int serverRegion) {
    }

    public static void deinit() {
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, StreamingProfile profile) {
        return report(StreamingState.PREPARING, StreamingState.READY);
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting micSetting,
                           StreamingProfile profile) {
        return report(StreamingState.PREPARING, StreamingState.READY);
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting micSetting,
                           Object watermarkSetting, StreamingProfile profile) {
        return report(StreamingState.PREPARING, StreamingState.READY);
    }

    public boolean startCapture() {
        return false;
    }

    public void stopCapture() {
    }

    public boolean startStreaming() {
        return report(StreamingState.CONNECTING, StreamingState.STREAMING);
    }

    /** Tells the state listener the states in turn, on the main thread; true. */
    private boolean report(StreamingState... states) {
        for (StreamingState state : states) {
            mainHandler.post(() -> {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, null);
                }
            });
        }
        return true;
    }

    public boolean stopStreaming() {
        return true;
    }

    public void startConference(String userId, String roomName, String roomToken,
                                final RTCStartConferenceCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onStartConferenceFailed(ERROR_ENGINE_NOT_AVAILABLE));
        }
    }

    public void stopConference() {
    }

    public void destroy() {
    }

    public void setConferenceOptions(RTCConferenceOptions options) {
    }

    public void setStreamingProfile(StreamingProfile profile) {
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener listener) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener listener) {
    }

    public void setUserEventListener(RTCUserEventListener listener) {
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public void setEncodingMirror(boolean mirror) {
    }

    public void setTextureRotation(int rotation) {
    }

    public void setLocalWindowPosition(int x, int y, int width, int height) {
    }

    public void addRemoteWindow(RTCVideoWindow window) {
    }

    /**
     * Returns false and removes no one, unlike the SDK, which kicks the user of that remote window
     * out of the conference.
     */
    public boolean kickoutUser(int remoteWindowId) {
        return false;
    }

    public boolean subscribeVideoStream(String userId) {
        return false;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        // Returns false and the camera stays as it was, unlike the SDK, which switches capture to
        // the given camera.
        return false;
    }

    public void switchRenderView(View smallView, View largeView) {
    }

    public boolean turnLightOn() {
        return false;
    }

    public boolean turnLightOff() {
        return false;
    }

    public void captureFrame(final FrameCapturedCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onFrameCaptured(null));
        }
    }
}
