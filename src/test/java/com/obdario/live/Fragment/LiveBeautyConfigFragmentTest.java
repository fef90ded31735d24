/*
 * Loads beauty presets through SchemeHandler into shared state, shows the beauty panel through
 * MiscUtils inside a plain FragmentActivity, and records each action the panel sends to its
 * ActionCallback. Tapping a preset should store its number in preferences and in the fragment's
 * static current level, and send action 9107 with that BeautyLevel. Touching a slider should set
 * its progress, store it under the slider's key, show it in its label and send the slider's action
 * code. The static LiveListFragment.beautyConfig is cleared after each test.
 */
package com.obdario.live.Fragment;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.MiscUtils;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ScreenProbe;

import java.util.ArrayList;
import java.util.List;

/**
 * The live beauty panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBeautyConfigFragmentTest {

    @After
    public void reset() {
        // beautyConfig is static, so presets loaded by one test would otherwise be seen by the
        // next.
        LiveListFragment.beautyConfig = null;
    }

    /** Picking preset 2 stores it and hands its values to the streamer (action 9107). */
    @Test
    public void pickingAPresetStoresItAndAppliesIt() {
        // Two presets are loaded: "1" (beautify 20, whiten 10) and "2" (beautify 60, whiten 40).
        // The tap below expects preset 2 to come back with beautify 60.
        new SchemeHandler().handleBeautyConfig("{\"errno\":0,\"plms\":{\"default_level\":\"1\"},\"beauty\":["
                + "{\"name\":\"1\",\"beautify\":\"20\",\"whiten\":\"10\"},{\"name\":\"2\",\"beautify\":\"60\",\"whiten\":\"40\"}]}", false);
        List<Object[]> actions = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The panel is added over the activity's content view, and every single-object action is
        // logged with its payload.
        MiscUtils.showBeautyConfig(activity.getSupportFragmentManager(), null, android.R.id.content, new ActionCallback() {
            @Override
            public void onAction(int action, Object object) {
                actions.add(new Object[]{action, object});
            }

            // Actions sent through the four-argument form are not recorded.
            @Override
            public void onAction(int action, Object extra1, Object extra2, Object params) {
            }
        });
        // Running the main looper commits the fragment transaction and starts the panel; the
        // actions it sends on opening are then dropped so that only the tap's remain.
        ShadowLooper.idleMainLooper();
        actions.clear();

        activity.findViewById(R.id.tv_set_beauty_level_2).performClick();
        // The -1 default tells an unset preference apart from a stored level.
        assertEquals(2, AppHelper.getInt("beauty_current_level_click__", -1));
        assertEquals(2, LiveBeautyConfigFragment.getCurrentBeautyLevel());
        // Keeps the last recorded action with code 9107 and its BeautyLevel payload.
        Object[] preset = null;
        for (Object[] a : actions) {
            if ((int) a[0] == 9107) {
                preset = a;
            }
        }
        assertEquals("2", ((BeautyLevel) preset[1]).getName());
        assertEquals("60", ((BeautyLevel) preset[1]).getBeautify());
    }

    /** Tapping along the pink, redden and filter sliders stores each value, shows it and sends it (9110, 9111, 9113). */
    @Test
    public void pinkReddenAndFilterSlidersApplyTheirValues() {
        List<Integer> actions = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MiscUtils.showBeautyConfig(activity.getSupportFragmentManager(), null, android.R.id.content, new ActionCallback() {
            @Override
            public void onAction(int action, Object object) {
                actions.add(action);
            }

            @Override
            public void onAction(int action, Object extra1, Object extra2, Object params) {
            }
        });
        ShadowLooper.idleMainLooper();
        // Each row holds a slider id, its value label id and the action code it is expected to
        // send.
        int[][] sliders = {{R.id.live_pink_seekbar1, R.id.tv_pink, 9110}, {R.id.live_redden_seekbar2, R.id.tv_redden, 9111},
                {R.id.live_filter_seekbar, R.id.tv_filter, 9113}};
        // Preference keys, in the same order as the slider rows.
        String[] keys = {"pink_", "redden_", "filter_"};
        for (int i = 0; i < sliders.length; i++) {
            SeekBar slider = activity.findViewById(sliders[i][0]);
            // The touch is expected to leave the slider at 50, the same value then checked in
            // preferences and the label.
            ScreenProbe.touch(activity, slider);
            assertEquals(50, slider.getProgress());
            assertEquals(50, AppHelper.getInt(keys[i], 0));
            assertEquals("50", ((TextView) activity.findViewById(sliders[i][1])).getText().toString());
            // Only the latest action is checked, and it must be this slider's code.
            assertEquals(sliders[i][2], (int) actions.get(actions.size() - 1));
        }
    }
}
