package com.rensavio.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded video: the ad host here has no fill, so a load through the direct SDK
 * reaches the caller's callback as an error and nothing is shown or rewarded.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    /** Records the callbacks in the order they come. */
    static class Recorder implements AdCallback {
        final List<String> calls = new ArrayList<>();

        @Override public void onVideoError() { calls.add("videoError"); }
        @Override public void onRewardedAdClosed() { calls.add("closed"); }
        @Override public void onRewardedAdShow() { calls.add("show"); }
        @Override public void onSkippedVideo() { calls.add("skipped"); }
        @Override public void onRewardVideoAdLoad() { calls.add("load"); }
        @Override public void onError(int code, String message) { calls.add("error"); }
        @Override public void onVideoCached(boolean showDirect) { calls.add("cached"); }
    }

    @Test
    public void directSdkLoadWithoutFillReportsAnErrorAndShowsNothing() {
        AdManager.initSdk(RuntimeEnvironment.getApplication(), 1);
        assertEquals(1, AdManager.getInstance().getSdkType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PangleRewardAdHolder holder = new PangleRewardAdHolder(activity, true);
        Recorder recorder = new Recorder();
        holder.loadWithCallback("10001", "reward-code", recorder);
        ShadowLooper.idleMainLooper();
        holder.show();
        assertEquals("[error]", recorder.calls.toString());
    }
}
