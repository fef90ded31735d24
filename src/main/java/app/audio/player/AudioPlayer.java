package app.audio.player;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import android.util.Log;

import com.obdario.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Plays voice messages and records voice (signature, chat voice). One file at a time: playing
 * stops what played before. The listeners get the playback events (start, end, error), the play
 * progress, the recording progress with its loudness, and the end of a recording. On start a
 * player records: in record mode (setRecordEnabled) into its source, else into a new voice file.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    /** Playback events of TrackEventActivated. */
    public static final int EVENT_START = 1;
    public static final int EVENT_COMPLETE = 2;
    public static final int EVENT_ERROR = 3;
    public static final int EVENT_STOP = 4;

    private static final long TICK_MS = 100L;

    /** A file being played. */
    public static class AudioTrack {
        protected final String path;

        public AudioTrack(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /** Same as {@link AudioTrack}, under the name some listeners use. */
    public static class TrackData extends AudioTrack {
        public TrackData(String path) {
            super(path);
        }
    }

    /** A file being recorded. */
    public static class AudioRecord {
        protected final String path;

        public AudioRecord(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public String getFilePath() {
            return path;
        }

        public String getVoicePath() {
            return path;
        }
    }

    /** Same as {@link AudioRecord}, under the name some listeners use. */
    public static class RecordData extends AudioRecord {
        public RecordData(String path) {
            super(path);
        }
    }

    /**
     * Told about playback and recording. Every method does nothing by default; both the
     * AudioTrack/AudioRecord and the TrackData/RecordData forms are called.
     */
    public interface AudioPlaybackListener {
        default void TrackEventActivated(AudioTrack track, int event) {
        }

        default void TrackEventActivated(TrackData track, int event) {
        }

        default void TrackTimerChange(AudioTrack track, long time, float progress) {
        }

        default void TrackTimerChange(TrackData track, long time, float progress) {
        }

        default void RecordTimerChange(AudioRecord record, long duration, float amplitude) {
        }

        default void RecordTimerChange(RecordData record, long duration, float amplitude) {
        }

        default void RecordEventActivated(AudioRecord record, boolean success) {
        }

        default void RecordEventActivated(RecordData record, boolean success) {
        }
    }

    public AudioPlaybackListener listener;
    public AudioPlaybackListener playbackListener;
    public AudioPlaybackListener callback;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private MediaRecorder mediaRecorder;
    private TrackData track;
    private RecordData record;
    private long recordStart;
    private String source;
    private boolean recordEnabled;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && track != null) {
                try {
                    long pos = player.getCurrentPosition();
                    int duration = player.getDuration();
                    float progress = duration > 0 ? pos / (float) duration : 0f;
                    for (AudioPlaybackListener l : listeners()) {
                        l.TrackTimerChange((AudioTrack) track, pos, progress);
                        l.TrackTimerChange(track, pos, progress);
                    }
                } catch (IllegalStateException ignored) {
                }
            }
            if (mediaRecorder != null && record != null) {
                long duration = System.currentTimeMillis() - recordStart;
                float amplitude = 0f;
                try {
                    amplitude = mediaRecorder.getMaxAmplitude() / 32767f;
                } catch (RuntimeException ignored) {
                }
                for (AudioPlaybackListener l : listeners()) {
                    l.RecordTimerChange((AudioRecord) record, duration, amplitude);
                    l.RecordTimerChange(record, duration, amplitude);
                }
            }
            if (player != null || mediaRecorder != null) {
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    private Set<AudioPlaybackListener> listeners() {
        Set<AudioPlaybackListener> set = new LinkedHashSet<>();
        if (listener != null) {
            set.add(listener);
        }
        if (playbackListener != null) {
            set.add(playbackListener);
        }
        if (callback != null) {
            set.add(callback);
        }
        return set;
    }

    private void trackEvent(int event) {
        TrackData t = track != null ? track : new TrackData(source);
        for (AudioPlaybackListener l : listeners()) {
            l.TrackEventActivated((AudioTrack) t, event);
            l.TrackEventActivated(t, event);
        }
    }

    // ---- playback ----

    /** Plays the file or URL from the start; what played before stops. */
    public void play(String path) {
        stopPlay();
        if (path == null || path.length() == 0) {
            return;
        }
        source = path;
        track = new TrackData(path);
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    paused = false;
                    trackEvent(EVENT_START);
                    main.removeCallbacks(tick);
                    main.post(tick);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    trackEvent(EVENT_COMPLETE);
                    releasePlayer();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    trackEvent(EVENT_ERROR);
                    releasePlayer();
                    return true;
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "play failed: " + e);
            trackEvent(EVENT_ERROR);
            releasePlayer();
        }
    }

    /** The file to play (or, in record mode, to record into); outside record mode it plays now. */
    public void setSource(String path) {
        source = path;
        if (!recordEnabled) {
            play(path);
        }
    }

    /** In record mode the next start records instead of playing. */
    public void setRecordEnabled(boolean enabled) {
        this.recordEnabled = enabled;
    }

    /** Starts recording into the source (record mode), resumes a paused playback, or records into a new voice file. */
    public void start() {
        if (recordEnabled) {
            startRecording(source);
        } else if (player != null && paused) {
            player.start();
            paused = false;
            main.removeCallbacks(tick);
            main.post(tick);
        } else {
            startRecording(FileUtil.voicePath + "/" + System.currentTimeMillis() + ".amr");
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void setPaused(boolean paused) {
        if (paused) {
            pause();
        } else if (player != null && this.paused) {
            player.start();
            this.paused = false;
        }
    }

    public void stopPlay() {
        if (player != null) {
            trackEvent(EVENT_STOP);
        }
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        paused = false;
        if (mediaRecorder == null) {
            main.removeCallbacks(tick);
        }
    }

    // ---- recording ----

    /** Records voice (AAC) into the file; the listeners get the progress and the end. */
    public void startRecording(String path) {
        stopRecord();
        if (path == null || path.length() == 0) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        record = new RecordData(path);
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordStart = System.currentTimeMillis();
            main.post(tick);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "record failed: " + e);
            finishRecord(false);
        }
    }

    /** Ends the recording; the listeners are told whether the file was written. */
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        boolean ok = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        finishRecord(ok);
    }

    private void finishRecord(boolean ok) {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        RecordData r = record;
        record = null;
        if (r != null) {
            for (AudioPlaybackListener l : listeners()) {
                l.RecordEventActivated((AudioRecord) r, ok);
                l.RecordEventActivated(r, ok);
            }
        }
    }

    // ---- both ----

    /** Stops playback and recording. */
    public void stop() {
        stopPlay();
        stopRecord();
    }

    /** Back to the start state: nothing plays or records, no source. */
    public void reset() {
        stop();
        source = null;
        track = null;
    }

    /** Frees the player and recorder; with clearListeners the listeners are dropped too. */
    public void release(boolean clearListeners) {
        stop();
        if (clearListeners) {
            listener = null;
            playbackListener = null;
            callback = null;
        }
    }
}
