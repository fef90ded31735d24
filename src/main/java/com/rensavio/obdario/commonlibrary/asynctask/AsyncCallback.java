package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.NetError;

/**
 * Receives the result of a server task on the main thread. The success answer comes under one of
 * three names (onSuccess, onResult, onComplete) and the failure under two (onFailure, onError):
 * a receiver overrides the name it likes, and a task may call any of them, so each default hands
 * the call on to the other names until one is overridden.
 *
 * @param <T> type of the result
 */
public interface AsyncCallback<T> {

    default void onSuccess(T result) {
        if (Relay.enter(this, 0)) {
            try {
                onResult(result);
            } finally {
                Relay.exit(this, 0);
            }
        }
    }

    default void onResult(T result) {
        if (Relay.enter(this, 1)) {
            try {
                onComplete(result);
            } finally {
                Relay.exit(this, 1);
            }
        }
    }

    default void onComplete(T result) {
        if (Relay.enter(this, 2)) {
            try {
                onSuccess(result);
            } finally {
                Relay.exit(this, 2);
            }
        }
    }

    default void onFailure(NetError error) {
        if (Relay.enter(this, 3)) {
            try {
                onError(error);
            } finally {
                Relay.exit(this, 3);
            }
        }
    }

    default void onError(NetError error) {
        if (Relay.enter(this, 4)) {
            try {
                onFailure(error);
            } finally {
                Relay.exit(this, 4);
            }
        }
    }

    /**
     * Stops the hand-on once it has gone round: a callback that overrides none of the names of a
     * group ignores the call.
     */
    final class Relay {

        private static final ThreadLocal<java.util.Set<String>> ACTIVE = new ThreadLocal<java.util.Set<String>>() {
            @Override
            protected java.util.Set<String> initialValue() {
                return new java.util.HashSet<>();
            }
        };

        private Relay() {
        }

        static boolean enter(Object callback, int slot) {
            return ACTIVE.get().add(System.identityHashCode(callback) + ":" + slot);
        }

        static void exit(Object callback, int slot) {
            ACTIVE.get().remove(System.identityHashCode(callback) + ":" + slot);
        }
    }
}
