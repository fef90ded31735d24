package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches an activity's window for the soft keyboard opening and closing (the visible area
 * shrinking by more than a fifth of the screen) and tells a listener with the keyboard height.
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Told when the keyboard shows or hides. The screens name the method in three ways; each
     * default hands the call on to the other names until one is overridden.
     */
    public interface OnKeyboardListener {
        default void onKeyboardChange(boolean show, int keyboardHeight) {
            if (Relay.enter(this, 0)) {
                try {
                    onKeyboardChanged(show, keyboardHeight);
                } finally {
                    Relay.exit(this, 0);
                }
            }
        }

        default void onKeyboardChanged(boolean show, int keyboardHeight) {
            if (Relay.enter(this, 1)) {
                try {
                    onKeyboardStateChanged(show, keyboardHeight);
                } finally {
                    Relay.exit(this, 1);
                }
            }
        }

        default void onKeyboardStateChanged(boolean show, int keyboardHeight) {
            if (Relay.enter(this, 2)) {
                try {
                    onKeyboardChange(show, keyboardHeight);
                } finally {
                    Relay.exit(this, 2);
                }
            }
        }
    }

    /** Stops the hand-on once it has gone round. */
    static final class Relay {
        private static final ThreadLocal<Set<String>> ACTIVE = new ThreadLocal<Set<String>>() {
            @Override
            protected Set<String> initialValue() {
                return new HashSet<>();
            }
        };

        private Relay() {
        }

        static boolean enter(Object listener, int slot) {
            return ACTIVE.get().add(System.identityHashCode(listener) + ":" + slot);
        }

        static void exit(Object listener, int slot) {
            ACTIVE.get().remove(System.identityHashCode(listener) + ":" + slot);
        }
    }

    private final View rootView;
    private OnKeyboardListener listener;
    private boolean shown;

    public SoftKeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    /** Stops watching the window. */
    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int hidden = screenHeight - visible.bottom;
        boolean nowShown = screenHeight > 0 && hidden > screenHeight / 5;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                listener.onKeyboardChange(nowShown, nowShown ? hidden : 0);
            }
        }
    }

    /** True when the activity's display has a navigation bar below the app area. */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y;
    }

    /** The navigation bar height in pixels (0 when the system does not say). */
    public static int getNavigationBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
