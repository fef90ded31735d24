package com.rensavio.obdario.commonlibrary.view.refresh;

import android.widget.AbsListView;

/**
 * Told when a list is near its end and the next page should load. Lists name the call onPreload
 * or onLoadMore; each default hands on to the other until one is overridden. The list's scroll
 * events reach it too (through {@link ScrollLoadListener}); by default they are ignored.
 */
public interface LoadingStateListener extends AbsListView.OnScrollListener {

    @Override
    default void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    default void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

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
