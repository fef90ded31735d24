/*
 * Runs a queue of ControlEvents on a worker thread: each event is given to the work callback,
 * which may add events (insertEvent puts one next in line), send results to the main thread
 * (sendResult, delivered to the result callback, else to the screen in front) or end the request (finish). A request runs at
 * most MAX_EVENTS events, so a callback that keeps re-queueing a failing step stops.
 */
package com.obdario.control.task;

import android.os.Handler;
import android.os.Looper;

import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;

import java.util.LinkedList;

public class ControlRequest {

    private static final int MAX_EVENTS = 10;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LinkedList<ControlEvent> events = new LinkedList<>();
    private ControlCallback workCallback;
    private ControlCallback resultCallback;
    private volatile boolean finished;
    private boolean started;

    public void setCallback(ControlCallback callback) {
        setCallbacks(callback, callback);
    }

    public void setCallback(ControlCallback work, ControlCallback result) {
        setCallbacks(work, result);
    }

    public void setCallbacks(ControlCallback work, ControlCallback result) {
        this.workCallback = work;
        this.resultCallback = result;
    }

    /** Adds event at the end of the queue. */
    public synchronized void setEvent(ControlEvent event) {
        addEvent(event);
    }

    public synchronized void addEvent(ControlEvent event) {
        if (event != null) {
            events.addLast(event);
        }
    }

    /** Puts event first in line, to run right after the current one. */
    public synchronized void insertEvent(ControlEvent event) {
        if (event != null) {
            events.addFirst(event);
        }
    }

    /** Goes on with the next queued event; the worker does so after each event anyway. */
    public void next() {
    }

    /** Starts the worker; a request runs once. Without events the work callback gets one empty event. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        if (events.isEmpty()) {
            events.add(new ControlEvent(null));
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runEvents();
            }
        }, "ControlRequest");
        worker.start();
    }

    public void execute() {
        start();
    }

    private void runEvents() {
        int count = 0;
        while (!finished && count < MAX_EVENTS) {
            ControlEvent event;
            synchronized (this) {
                event = events.pollFirst();
            }
            if (event == null) {
                break;
            }
            count++;
            event.request = this;
            event.isCallback = false;
            if (workCallback != null) {
                try {
                    workCallback.onEvent(event);
                } catch (RuntimeException e) {
                    AppLogs.logException(e);
                }
            }
        }
        finished = true;
    }

    /**
     * Hands result to the result callback on the main thread; without one, to the handler the
     * screen in front registered (BaseActivity.registerControlCallback).
     */
    public void sendResult(final ControlEvent result) {
        if (result == null) {
            return;
        }
        result.request = this;
        result.isCallback = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onEvent(result);
                } else {
                    BaseActivity.deliverControlEvent(result);
                }
            }
        });
    }

    /** Ends the request: queued events are dropped. */
    public void finish() {
        finished = true;
        synchronized (this) {
            for (ControlEvent event : events) {
                event.cancelled = true;
            }
            events.clear();
        }
    }
}
