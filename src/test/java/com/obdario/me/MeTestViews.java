package com.obdario.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.asynctask.UserInfoTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.Store;

/** What the my-page tests read off a screen: the texts shown, and waiting for a screen to change. */
public final class MeTestViews {

    private MeTestViews() {
    }

    /** Every text shown (visible) under the view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible view showing the text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text (the row of the RecyclerView holding it). */
    public static void tapRow(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /**
     * Completes the sign-in of a user TestServer signed in as the app's login does: the session
     * holds the user's id and token, and the profile is loaded from the server (UserInfoTask).
     */
    public static UserInfo loadProfile(Store.User user) throws InterruptedException {
        UserSession.getInstance().setUserId(user.userid);
        UserSession.getInstance().setUserToken(user.token);
        ApplicationBase.userInfo = null;
        new UserInfoTask().execute(user.userid);
        until(() -> ApplicationBase.userInfo != null);
        return ApplicationBase.userInfo;
    }

    /** Runs the main looper (its clock 20 ms on a turn, so frames are drawn) until the condition holds, at most ten seconds; answers it. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return condition.getAsBoolean();
    }
}
