package com.obdario.nearby.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the tests of the nearby, profile, discover and game screens share: running the main looper
 * until the screen shows something, and finding the text a user sees.
 */
public final class ScreenProbe {

    private ScreenProbe() {
    }

    /** Runs posted work and background answers until the condition holds, at most ten seconds (all of them for one never met). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Lays the activity's window out at a phone's size, so lists bind their rows. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        return root;
    }

    /** Lays a window's root view out at a phone's size. */
    public static View layoutView(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, Math.max(root.getMeasuredHeight(), 1));
        return root;
    }

    /** The first shown TextView under the view whose text contains the given text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the activity shows the text once laid out. */
    public static boolean shows(Activity activity, String text) {
        return findText(layout(activity), text) != null;
    }

    public static String dump(View view) {
        StringBuilder sb = new StringBuilder();
        dump(view, 0, sb);
        return sb.toString();
    }

    private static void dump(View view, int depth, StringBuilder sb) {
        String id;
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            id = "";
        }
        sb.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(' ').append(id)
                .append(view.getVisibility() == View.VISIBLE ? "" : " HIDDEN").append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView) {
            sb.append(" '").append(((TextView) view).getText()).append('\'');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
