/*
 * Forwards loss and return of the default network to a single listener on the main thread, through
 * one shared instance. setListener stores the listener, and the first non-null listener registers
 * one ConnectivityManager callback; later calls only swap the listener. Each posted task reads the
 * listener field when it runs, so a listener cleared or replaced in the meantime is skipped or
 * replaced. setListener(null) and release drop the listener and unregister the callback, so the
 * next listener registers afresh.
 */
package com.obdario.common.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.obdario.control.init.ApplicationBase;

/**
 * Tells one screen when the network goes away and comes back (on the main thread).
 */
public final class NetworkStatusMonitor {

    /** Told of network changes. */
    public interface NetworkStatusListener {
        void onNetworkLost();

        void onNetworkAvailable();
    }

    private static final NetworkStatusMonitor instance = new NetworkStatusMonitor();

    private final Handler main = new Handler(Looper.getMainLooper());
    private NetworkStatusListener listener;
    private ConnectivityManager.NetworkCallback callback;

    private NetworkStatusMonitor() {
    }

    public static NetworkStatusMonitor getInstance() {
        return instance;
    }

    /** Starts telling the listener of changes; null stops. */
    public synchronized void setListener(NetworkStatusListener listener) {
        this.listener = listener;
        if (listener == null) {
            release();
            return;
        }
        if (callback == null) {
            ConnectivityManager cm = (ConnectivityManager) ApplicationBase.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returning here keeps the listener but leaves callback null, so the next setListener
            // call tries to register again.
            if (cm == null) {
                return;
            }
            callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    main.post(() -> {
                        // Read when the task runs, not when it was posted, so an event queued
                        // before release reaches nobody.
                        NetworkStatusListener l = NetworkStatusMonitor.this.listener;
                        if (l != null) {
                            l.onNetworkAvailable();
                        }
                    });
                }

                @Override
                public void onLost(Network network) {
                    main.post(() -> {
                        NetworkStatusListener l = NetworkStatusMonitor.this.listener;
                        if (l != null) {
                            l.onNetworkLost();
                        }
                    });
                }
            };
            // A default network that already exists triggers onAvailable soon after registering,
            // so a new listener hears it at once.
            cm.registerDefaultNetworkCallback(callback);
        }
    }

    /** Stops watching the network. */
    public synchronized void release() {
        listener = null;
        if (callback != null) {
            ConnectivityManager cm = (ConnectivityManager) ApplicationBase.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                try {
                    // An IllegalArgumentException here is ignored; callback is still cleared
                    // below, so a later setListener registers a fresh one.
                    cm.unregisterNetworkCallback(callback);
                } catch (IllegalArgumentException ignored) {
                    // already unregistered
                }
            }
            callback = null;
        }
    }
}
