package com.obdario.common.util;

import android.os.CountDownTimer;

/**
 * A restartable countdown that reports to one listener: ticks every interval, then finishes.
 * While inactive it still counts but reports nothing.
 */
public class CountDownHelper {

    /** What a countdown reports. */
    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long millisInFuture;
    private final long interval;
    private CountDownTimer timer;
    private CountDownListener listener;
    private boolean running;
    private boolean active = true;

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.interval = countDownInterval;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /** Whether the listener hears the countdown. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Starts from the full time, cancelling a countdown already under way. */
    public synchronized void start() {
        cancel();
        running = true;
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (active && listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                running = false;
                if (active && listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        running = false;
    }
}
