/*
 * Every public method is another name for showText, which checks its input on the caller's thread
 * and then builds and shows the toast on the main thread, cancelling the previous one first;
 * showLongToast alone uses the long duration, the rest the short one.
 */
package com.rensavio.android.sdk.util.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.rensavio.android.sdk.app.base.AppContext;

/**
 * Shows short or long toasts with the application context, from any thread. Empty texts and calls
 * made before AppContext is set are ignored.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so tasks posted from worker threads run on
     * the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Read and replaced only inside the task, which always runs on the main thread, so no lock is
     * needed.
     */
    private static Toast lastToast;

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showTip(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showInfo(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showError(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showIconToast(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    /**
     * Replaces the toast shown last, so quick repeats do not queue up.
     */
    private static void showText(final CharSequence text, final int duration) {
        // TextUtils.isEmpty treats null and zero-length text as empty; text of only spaces is
        // still shown.
        if (TextUtils.isEmpty(text) || AppContext.context == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (lastToast != null) {
                    lastToast.cancel();
                }
                lastToast = Toast.makeText(AppContext.context, text, duration);
                lastToast.show();
            }
        };
        // On the main thread the toast shows at once; from any other thread it is posted and
        // appears after the main thread's queued work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
