package com.rensavio.obdario.commonlibrary.service.callback;

import com.rensavio.android.sdk.net.NetError;

/**
 * The answer of an app module service request: the result object, or the error. The error comes
 * under two names (onFailure, onError): a receiver overrides one, and the service may call either,
 * so each default hands the call on to the other.
 */
public interface LoginCallback {

    void onSuccess(Object result);

    default void onFailure(NetError error) {
        if (ACTIVE.get().add(System.identityHashCode(this) + ":f")) {
            try {
                onError(error);
            } finally {
                ACTIVE.get().remove(System.identityHashCode(this) + ":f");
            }
        }
    }

    default void onError(NetError error) {
        if (ACTIVE.get().add(System.identityHashCode(this) + ":e")) {
            try {
                onFailure(error);
            } finally {
                ACTIVE.get().remove(System.identityHashCode(this) + ":e");
            }
        }
    }

    /** Stops the hand-on once it has gone round. */
    ThreadLocal<java.util.Set<String>> ACTIVE = new ThreadLocal<java.util.Set<String>>() {
        @Override
        protected java.util.Set<String> initialValue() {
            return new java.util.HashSet<>();
        }
    };
}
