package media.audio.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rensavio.android.sdk.app.base.AppContext;

import java.io.File;

/**
 * The app's one voice recorder: records the microphone (AAC in an .m4a file in the cache) from
 * startRecord to stopRecord, telling the listener the time recorded every 100 ms and, at the end,
 * the file and whether the recording worked.
 */
public final class Recorder {

    /** Told the time recorded (ms) and, at the end, the file and whether it worked. */
    public interface RecordListener {
        void onRecordFinish(String path, boolean success);

        void onRecordTime(long time);
    }

    private static final Recorder INSTANCE = new Recorder();
    private static final long TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener listener;
    private MediaRecorder mediaRecorder;
    private String path;
    private long startTime;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder != null) {
                if (listener != null) {
                    listener.onRecordTime(SystemClock.elapsedRealtime() - startTime);
                }
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private Recorder() {
    }

    public static Recorder getInstance() {
        return INSTANCE;
    }

    public synchronized void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /** Starts a new recording (ending one still running); a failure is told as an unsuccessful finish. */
    public synchronized void startRecord() {
        if (mediaRecorder != null) {
            stopRecord();
        }
        File dir = new File(AppContext.context.getCacheDir(), "record");
        dir.mkdirs();
        path = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            finish(false);
            return;
        }
        mediaRecorder = recorder;
        startTime = SystemClock.elapsedRealtime();
        handler.post(ticker);
    }

    /** Ends the recording and tells the listener the file. */
    public synchronized void stopRecord() {
        MediaRecorder recorder = mediaRecorder;
        if (recorder == null) {
            return;
        }
        mediaRecorder = null;
        handler.removeCallbacks(ticker);
        boolean success = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            success = false;
        } finally {
            recorder.release();
        }
        finish(success);
    }

    private void finish(boolean success) {
        if (!success && path != null) {
            new File(path).delete();
        }
        if (listener != null) {
            listener.onRecordFinish(path, success);
        }
    }
}
