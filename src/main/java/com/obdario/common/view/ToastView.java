/*
 * Shows a message inside the layout and hides it after a delay. Every timer runs through one
 * handler and one hide task, so a new show, hide or detach cancels the pending hide first.
 */
package com.obdario.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * An in-layout toast bar: shows a short message for a while, then hides itself.
 */
public class ToastView extends TextView {

    public static final long DEFAULT_DURATION = 2000L;

    /**
     * Bound to the main looper, so the hide runs on the UI thread whatever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared task, so removeCallbacks cancels exactly the pending hide.
     */
    private final Runnable hideTask = new HideTask(this);

    public ToastView(Context context) {
        this(context, null);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    public void show(CharSequence text) {
        show(text, DEFAULT_DURATION);
    }

    public void show(CharSequence text, long durationMs) {
        // A new message gets its full duration. Showing at 0 ms and again at 1500 ms with 2000 ms
        // each hides at 3500 ms, not at 2000 ms.
        handler.removeCallbacks(hideTask);
        setText(text);
        setVisibility(View.VISIBLE);
        // A duration of 0 or less keeps the message until hide is called.
        if (durationMs > 0) {
            handler.postDelayed(hideTask, durationMs);
        }
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so it does not run on a view that has left the window.
        handler.removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }

    /**
     * A static class holding only the view, so the task carries no hidden outer reference.
     */
    private static final class HideTask implements Runnable {
        private final ToastView view;

        HideTask(ToastView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.GONE);
        }
    }
}
