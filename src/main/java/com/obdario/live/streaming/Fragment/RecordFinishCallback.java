/*
 * Switches to the main thread before touching recordView.filePath, then sets it to the recorded
 * file or clears it, depending on whether the recorder reported an error.
 */
package com.obdario.live.streaming.Fragment;

import java.io.File;

import com.obdario.live.streaming.view.record.ScreenRecorder;

/**
 * End of a screen recording: the clip goes to the share panel, a failed one is deleted.
 */
class RecordFinishCallback implements ScreenRecorder.Callback {
    private final ContentFragment fragment;
    private final File file;

    RecordFinishCallback(ContentFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onStop(Throwable error) {
        // A detached fragment has no activity to post to, so the result is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-null error marks a failed clip: its file is removed and no path is left
                // for sharing.
                if (error != null) {
                    file.delete();
                    fragment.recordView.filePath = null;
                } else {
                    fragment.recordView.filePath = file.getAbsolutePath();
                }
            }
        });
    }
}
