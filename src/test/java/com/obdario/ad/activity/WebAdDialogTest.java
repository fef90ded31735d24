package com.obdario.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.iliaohl.R;
import com.obdario.view.activity.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The web ad popup (job 2.5): it takes over the main screen's ad page, blocks back, and offers
 * close only after the given seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAdDialogTest {

    @After
    public void tearDown() {
        MainTabActivity.adWebView = null;
    }

    /** Job 2.5: the ad page moves into the popup; close shows after the delay and closes it. */
    @Test
    public void hostsTheAdPageAndShowsCloseAfterTheDelay() {
        WebView ad = new WebView(RuntimeEnvironment.getApplication());
        new RelativeLayout(RuntimeEnvironment.getApplication()).addView(ad);
        MainTabActivity.adWebView = ad;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAdDialogActivity.class).putExtra("duration", "3");
        WebAdDialogActivity popup = Robolectric.buildActivity(WebAdDialogActivity.class, intent).setup().get();
        assertSame(popup.findViewById(R.id.ad_box), ad.getParent());
        View close = popup.findViewById(R.id.close);
        assertEquals(View.GONE, close.getVisibility());
        assertTrue(popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(popup.isFinishing());
    }
}
