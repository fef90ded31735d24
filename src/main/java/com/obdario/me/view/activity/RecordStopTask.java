package com.obdario.me.view.activity;

/**
 * Stops the voice signature recording off the main thread (signsound_conf "2").
 */
class RecordStopTask implements Runnable {
    final UserSignatureAudioActivity activity;

    RecordStopTask(UserSignatureAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.recorder != null) {
            activity.recorder.pause();
        }
    }
}
