package com.obdario.view.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the screens that MainTabActivity's TabHost opens as tab pages. LocalActivityManager starts
 * them through the process's ActivityThread, which Robolectric does not set up; here each page is
 * built by Robolectric, created, started and resumed, and its window handed to the TabHost as on
 * a device. Used with {@link RealTabHost}.
 */
@Implements(LocalActivityManager.class)
public class TabPageActivities {

    private final Map<String, ActivityController<? extends Activity>> pages = new HashMap<>();

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> page = pages.get(id);
        if (page == null) {
            page = Robolectric.buildActivity(pageClass(intent), intent).create().start().postCreate(null).resume();
            pages.put(id, page);
        }
        return page.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> page = pages.get(id);
        return page == null ? null : page.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> pageClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
