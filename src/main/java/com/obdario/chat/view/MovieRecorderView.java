package com.obdario.chat.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.obdario.common.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Records a short video from the back camera, previewed in the view, to a new mp4 file under the
 * video folder (getmVecordFile). A device without a camera records nothing.
 */
@SuppressWarnings("deprecation")
public class MovieRecorderView extends FrameLayout {

    /** Told when a recording ends. */
    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    private final SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File mVecordFile;
    private OnRecordFinishListener finishListener;

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The file of the last recording (null before the first). */
    public File getmVecordFile() {
        return mVecordFile;
    }

    /** Starts recording; the listener (may be null) is told when stop ends it. */
    public void record(OnRecordFinishListener listener) {
        this.finishListener = listener;
        File dir = new File(FileUtil.videoDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        mVecordFile = new File(dir, "recording_" + System.currentTimeMillis() + ".mp4");
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    /** Ends the recording and frees the camera. */
    public void stop() {
        boolean failed = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any frame was recorded
                failed = true;
                if (mVecordFile != null) {
                    mVecordFile.delete();
                    mVecordFile = null;
                }
            }
        }
        release();
        if (!failed && finishListener != null) {
            finishListener.onRecordFinish();
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
