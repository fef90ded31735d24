package com.rensavio.obdario.commonlibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly: messages that arrive after the owner is gone
 * are dropped, so the Handler does not keep a finished screen alive.
 */
public abstract class WeakHandler extends Handler {

    private final WeakReference<Object> owner;

    public WeakHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void dispatchMessage(Message msg) {
        Object o = owner.get();
        if (o != null) {
            dispatchMessage(msg, o);
        }
    }

    /** Handles the message for the owner, which is still alive. */
    public abstract void dispatchMessage(Message msg, Object owner);
}
