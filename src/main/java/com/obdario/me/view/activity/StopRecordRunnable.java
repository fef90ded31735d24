/*
 * Stops the shared Recorder; the constructor keeps nothing from the activity it receives.
 */
package com.obdario.me.view.activity;

import app.helper.CommonHelper;
import media.audio.record.Recorder;

class StopRecordRunnable implements Runnable {
    StopRecordRunnable(UserSignatureAudioActivity userSignatureAudioActivity) {
    }

    @Override
    public void run() {
        // Any exception from stopRecord is logged under a recording tag and swallowed, so the
        // calling thread keeps running.
        try {
            Recorder.getInstance().stopRecord();
        } catch (Exception e) {
            CommonHelper.logExceptionMessageTag(e, CommonHelper.newBuilderFrom("Recorder.getInstance().stopRecord() 异常"), "录音");
        }
    }
}
