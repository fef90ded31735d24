package com.obdario.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The screen shown while a picture is uploaded in the background. A call needs the camera and
 * the screen, so starting one ends the upload screen first.
 */
public class UpLoadingActivity extends Activity {

    private static UpLoadingActivity instance;
    private static boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(this));
        setContentView(root);
        setFinishOnTouchOutside(false);
        instance = this;
        uploading = true;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** The upload finished: the screen closes. */
    public static synchronized void finishUploading() {
        uploading = false;
        if (instance != null && !instance.isFinishing()) {
            instance.finish();
        }
    }

    /** The upload is abandoned (a call starts): the screen closes. */
    public static void stopUploading() {
        finishUploading();
    }

    /** Before a new call: nothing may still be uploading on screen. */
    public static void reset() {
        finishUploading();
    }

    /** Forgets the upload state (logout). */
    public static synchronized void clearState() {
        uploading = false;
        instance = null;
    }
}
