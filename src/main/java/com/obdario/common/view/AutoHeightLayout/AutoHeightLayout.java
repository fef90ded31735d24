package com.obdario.common.view.AutoHeightLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * Root layout of screens with an input bar. It watches its own height to tell when the soft
 * keyboard comes up or goes down, and holds one "auto view" (the emoji/gift panel area) whose
 * height the screen sets so that the panel takes the keyboard's place.
 */
public class AutoHeightLayout extends RelativeLayout {

    /** Keyboard up/down callbacks by size change. */
    public abstract static class OnResizeListener {

        public abstract void onKeyboardPopup(int height);

        public abstract void onKeyboardHide(int height);

        /** Height of the soft keyboard now shown over the activity, 0 when none. */
        public static int getSoftInputHeight(Activity activity) {
            if (activity == null || activity.getWindow() == null) {
                return 0;
            }
            View decor = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            decor.getWindowVisibleDisplayFrame(rect);
            int height = decor.getRootView().getHeight() - rect.bottom;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets insets = decor.getRootWindowInsets();
                if (insets != null) {
                    height -= insets.getStableInsetBottom();
                }
            }
            return Math.max(height, 0);
        }
    }

    /** Keyboard listener in shown/hidden terms; usable wherever an OnResizeListener is. */
    public abstract static class KeyboardListener extends OnResizeListener {

        public abstract void onKeyboardShown(int height);

        public abstract void onKeyboardHidden(int height);

        @Override
        public void onKeyboardPopup(int height) {
            onKeyboardShown(height);
        }

        @Override
        public void onKeyboardHide(int height) {
            onKeyboardHidden(height);
        }
    }

    private View autoView;
    private OnResizeListener resizeListener;
    private KeyboardListener keyboardListener;
    private int maxHeight;
    private boolean keyboardShown;

    public AutoHeightLayout(Context context) {
        super(context);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The panel whose height follows the keyboard. */
    public void setAutoHeightLayoutView(View view) {
        this.autoView = view;
    }

    public void setOnResizeListener2(OnResizeListener listener) {
        this.resizeListener = listener;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public boolean isAutoViewShown() {
        return autoView != null && autoView.getVisibility() == View.VISIBLE
                && autoView.getLayoutParams() != null && autoView.getLayoutParams().height > 0;
    }

    /** Sets the panel height; 0 hides it. */
    public void setAutoViewHeight(int height) {
        if (autoView == null) {
            return;
        }
        ViewGroup.LayoutParams params = autoView.getLayoutParams();
        if (params != null) {
            params.height = Math.max(height, 0);
            autoView.setLayoutParams(params);
        }
        autoView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    public void openAutoView(int height) {
        setAutoViewHeight(height);
    }

    public void hideAutoView() {
        setAutoViewHeight(0);
    }

    /** Called by the screen (or by the size watch) when the keyboard has come up. */
    public void onKeyboardShown(int height) {
        keyboardShown = true;
        if (keyboardListener != null) {
            keyboardListener.onKeyboardShown(height);
        }
        if (resizeListener != null) {
            resizeListener.onKeyboardPopup(height);
        }
    }

    /** Called by the screen (or by the size watch) when the keyboard has gone down. */
    public void onKeyboardHidden(int height) {
        keyboardShown = false;
        if (keyboardListener != null) {
            keyboardListener.onKeyboardHidden(height);
        }
        if (resizeListener != null) {
            resizeListener.onKeyboardHide(height);
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > maxHeight) {
            maxHeight = h;
        }
        if (oldh == 0 || w != oldw) {
            return;
        }
        int threshold = maxHeight / 4;
        int diff = maxHeight - h;
        if (diff > threshold && !keyboardShown) {
            post(new KeyboardChange(this, true, diff));
        } else if (diff <= threshold && keyboardShown) {
            post(new KeyboardChange(this, false, 0));
        }
    }

    /** Delivers a keyboard change after layout has settled. */
    private static final class KeyboardChange implements Runnable {
        private final AutoHeightLayout layout;
        private final boolean shown;
        private final int height;

        KeyboardChange(AutoHeightLayout layout, boolean shown, int height) {
            this.layout = layout;
            this.shown = shown;
            this.height = height;
        }

        @Override
        public void run() {
            if (shown) {
                layout.onKeyboardShown(height);
            } else {
                layout.onKeyboardHidden(height);
            }
        }
    }
}
