package com.obdario.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.common.asynctask.UserInfoTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

    /** Loads the signed-in user's profile from the server as the app does after login (UserInfoTask). */
    public static UserInfo loadProfile(String userid) throws InterruptedException {
        ApplicationBase.userInfo = null;
        new UserInfoTask().execute(userid);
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
