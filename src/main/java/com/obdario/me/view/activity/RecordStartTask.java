package com.obdario.me.view.activity;

/**
 * Starts the voice signature recording off the main thread (signsound_conf "2"): the recorder is
 * paused, the screen reset and the recording started.
 */
class RecordStartTask implements Runnable {
    final UserSignatureAudioActivity activity;

    RecordStartTask(UserSignatureAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.recorder != null) {
            activity.recorder.pause();
        }
        activity.mainHandler.sendEmptyMessage(2);
        if (activity.recorder != null) {
            activity.recorder.start();
        }
    }
}
