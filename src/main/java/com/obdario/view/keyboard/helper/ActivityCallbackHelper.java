/*
 * Tells a screen when the soft keyboard opens or closes, by watching how much of the window the
 * visible area loses. The listener lives as long as the window's view tree.
 */
package com.obdario.view.keyboard.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class ActivityCallbackHelper {

    public interface KeyboardListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    /** A loss below this share of the window is taken for system bars, not a keyboard. */
    private static final float MIN_KEYBOARD_SHARE = 0.15f;

    public static void register(Activity activity, final KeyboardListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int total = root.getRootView().getHeight();
                int keyboard = total - visible.bottom;
                boolean nowShown = keyboard > total * MIN_KEYBOARD_SHARE;
                if (nowShown && !shown) {
                    lastHeight = keyboard;
                    listener.onKeyboardShown(keyboard);
                } else if (!nowShown && shown) {
                    listener.onKeyboardHidden(lastHeight);
                }
                shown = nowShown;
            }
        });
    }

    public static void setKeyboardListener(Activity activity, KeyboardListener listener) {
        register(activity, listener);
    }
}
