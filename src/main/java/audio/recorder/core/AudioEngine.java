package audio.recorder.core;

import media.audio.record.Recorder;

/**
 * The voice recording engine; records through {@link Recorder}.
 */
public final class AudioEngine {

    private static final AudioEngine INSTANCE = new AudioEngine();

    private AudioEngine() {
    }

    public static AudioEngine getInstance() {
        return INSTANCE;
    }

    /** Sets (or, with null, removes) the listener of the recordings. */
    public void setListener(Recorder.RecordListener listener) {
        Recorder.getInstance().setRecordListener(listener);
    }
}
