package com.rensavio.obdario.commonlibrary.view.refresh;

/**
 * Told when a list is near its end and the next page should load. Lists name the call onPreload
 * or onLoadMore; each default hands on to the other until one is overridden.
 */
public interface LoadingStateListener {

    default void onPreload() {
        if (Hop.enter(this, 0)) {
            try {
                onLoadMore();
            } finally {
                Hop.exit(this, 0);
            }
        }
    }

    default void onLoadMore() {
        if (Hop.enter(this, 1)) {
            try {
                onPreload();
            } finally {
                Hop.exit(this, 1);
            }
        }
    }

    /** Stops the hand-on once it has gone round. */
    final class Hop {
        private static final ThreadLocal<java.util.Set<String>> ACTIVE = new ThreadLocal<java.util.Set<String>>() {
            @Override
            protected java.util.Set<String> initialValue() {
                return new java.util.HashSet<>();
            }
        };

        private Hop() {
        }

        static boolean enter(Object listener, int slot) {
            return ACTIVE.get().add(System.identityHashCode(listener) + ":" + slot);
        }

        static void exit(Object listener, int slot) {
            ACTIVE.get().remove(System.identityHashCode(listener) + ":" + slot);
        }
    }
}
