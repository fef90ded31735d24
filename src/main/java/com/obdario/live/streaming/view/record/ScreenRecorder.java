package com.obdario.live.streaming.view.record;

import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;

import java.io.IOException;

/**
 * Records the screen with its sound into an MP4 file: the projected screen is drawn into the
 * recorder's surface. Without a video source the whole screen is recorded.
 */
public class ScreenRecorder {

    /** End of a recording: null when the file is complete, else what went wrong. */
    public interface Callback {
        void onStop(Throwable error);
    }

    private final AudioSource audio;
    private final VideoSource video;
    private final int dpi;
    private final MediaProjection projection;
    private final String path;
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private Callback callback;

    public ScreenRecorder(AudioSource audio, VideoSource video, int dpi, MediaProjection projection, String path) {
        this.audio = audio;
        this.video = video;
        this.dpi = dpi;
        this.projection = projection;
        this.path = path;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts recording; a failure ends it at once through the callback. */
    public void start() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        VideoSource size = video != null ? video : new VideoSource(metrics.widthPixels, metrics.heightPixels);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(audio.source);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(size.width, size.height);
            recorder.setVideoFrameRate(25);
            recorder.setVideoEncodingBitRate(size.width * size.height * 3);
            recorder.setOutputFile(path);
            recorder.prepare();
            display = projection.createVirtualDisplay("live_record", size.width, size.height,
                    Math.max(dpi, 1) * metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    recorder.getSurface(), null, null);
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            if (callback != null) {
                callback.onStop(e);
            }
        }
    }

    /** Ends the recording; the callback learns whether the file is complete. */
    public void quit() {
        Throwable error = null;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any frame was written: the file is unusable
                error = e;
            }
        }
        release();
        if (callback != null) {
            callback.onStop(error);
        }
    }

    private void release() {
        if (display != null) {
            display.release();
            display = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (projection != null) {
            projection.stop();
        }
    }
}
