package com.rensavio.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rewarded video through the mediation SDK: its config is there, so the ad is asked
 * for at once; the ad host has no fill, so the caller hears an error and nothing is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationRewardAdTest {

    /** A mediation load without fill reports an error and shows nothing. */
    @Test
    public void mediationLoadWithoutFillReportsAnError() {
        AdManager.initSdk(RuntimeEnvironment.getApplication(), 2);
        assertEquals(2, AdManager.getInstance().getSdkType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationRewardAdHolder holder = new MediationRewardAdHolder(activity, true);
        RewardAdTest.Recorder recorder = new RewardAdTest.Recorder();
        holder.loadWithCallback("10001", "reward-code", recorder);
        ShadowLooper.idleMainLooper();
        holder.show();
        ShadowLooper.idleMainLooper();
        assertEquals("[error]", recorder.calls.toString());
    }
}
